/*
 * Moves the button with the finger by changing its translation from where the touch began, clamped
 * so it stays inside the parent. A touch only becomes a drag after it moves farther than the
 * system touch slop; a touch that never does is reported as a click when the finger lifts.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 悬浮的圆形按钮（预约、拨号）：可用手指拖到父布局内的任意位置，不拖动时轻点即为点击。
 * The drag moves the button by translation, so it keeps its place across layout passes.
 */
public class DragCircleButton extends ImageView {

	/**
	 * Distance in pixels the finger may move before a touch counts as a drag.
	 */
	private final int touchSlop;
	private float downRawX, downRawY;
	private float startTranslationX, startTranslationY;
	private boolean dragging;

	public DragCircleButton(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragCircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragCircleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates are used because the view moves under the finger, so
			// coordinates relative to the view would shift as it is dragged.
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			startTranslationX = getTranslationX();
			startTranslationY = getTranslationY();
			dragging = false;
			setPressed(true);
			// Keeps a scrolling parent from taking the gesture over once it starts.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			// With slop 16, dx 10 and dy 14 give about 17.2, which starts the drag; once set,
			// dragging stays on until up or cancel.
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				dragging = true;
				setPressed(false);
			}
			if (dragging) {
				// The offset is measured from the down point, not from the previous move, so it is
				// added to the starting translation.
				moveTo(startTranslationX + dx, startTranslationY + dy);
			}
			return true;
		case MotionEvent.ACTION_UP:
			setPressed(false);
			if (!dragging) {
				performClick();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	/** Keeps the whole button inside its parent. */
	private void moveTo(float tx, float ty) {
		if (getParent() instanceof View) {
			View parent = (View) getParent();
			// With left 100, right 160 and parent width 480, tx is kept in -100..320, so the
			// button's edges stay between 0 and 480.
			tx = clamp(tx, -getLeft(), parent.getWidth() - getRight());
			ty = clamp(ty, -getTop(), parent.getHeight() - getBottom());
		}
		setTranslationX(tx);
		setTranslationY(ty);
	}

	private static float clamp(float value, float min, float max) {
		// If the button is larger than its parent, max is below min and the button is pinned to
		// the parent's left or top edge.
		return max < min ? min : Math.max(min, Math.min(max, value));
	}
}
