/*
 * Turns touch gestures into changes of the view's own frame. DOWN starts a drag from the current
 * corner, a second finger more than 10 px from the first starts a zoom from the current size, and
 * MOVE either scales the frame about its centre or offsets it by the finger travel. Every new
 * frame passes through setFrameClamped, which also copies it into AbsoluteLayout params. A gesture
 * that never passed the touch slop and never zoomed ends in performClick.
 */
package com.belvaro.utopgd.images.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * 可缩放、拖动的全屏图片：两指缩放（不小于屏幕，至多3倍），放大后单指拖动；
 * 不移动的轻点作为点击交给OnClickListener。
 * Zoom and drag move the view's own frame, so the image keeps its scale type (ViewScroll uses
 * FIT_XY) and always covers the screen.
 */
public class TouchView extends ImageView {

	private static final float MAX_SCALE = 3f;

	private final int screenW;
	private final int screenH;
	/**
	 * Distance in pixels a finger must travel before a drag counts as a move rather than a tap.
	 */
	private final int touchSlop;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private boolean moved;

	private float downX, downY;
	private int startLeft, startTop;
	private float startDistance;
	private int startWidth, startHeight;

	public TouchView(Context context, int screenW, int screenH) {
		super(context);
		this.screenW = screenW;
		this.screenH = screenH;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			moved = false;
			downX = event.getRawX();
			downY = event.getRawY();
			startLeft = getLeft();
			startTop = getTop();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				startDistance = distance(event);
				startWidth = getWidth();
				startHeight = getHeight();
				// A start distance of 10 px or less never starts a zoom, which keeps the divisor
				// of the later scale away from zero.
				if (startDistance > 10f) {
					mode = ZOOM;
					// Setting moved keeps the final up from counting as a click.
					moved = true;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM && event.getPointerCount() >= 2) {
				float scale = distance(event) / startDistance;
				int w = (int) (startWidth * scale);
				int h = (int) (startHeight * scale);
				// Example on a 1080 px wide screen: a scale of 4 from 1080 gives 4320, capped at
				// 3240; a scale of 0.5 gives 540, raised to 1080.
				w = Math.max(screenW, Math.min((int) (screenW * MAX_SCALE), w));
				h = Math.max(screenH, Math.min((int) (screenH * MAX_SCALE), h));
				// The zoom keeps the current centre; the clamp may then shift it so the frame
				// still fills the screen.
				int cx = (getLeft() + getRight()) / 2;
				int cy = (getTop() + getBottom()) / 2;
				setFrameClamped(cx - w / 2, cy - h / 2, w, h);
			} else if (mode == DRAG) {
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				if (!moved && Math.hypot(dx, dy) > touchSlop) {
					moved = true;
				}
				if (moved) {
					setFrameClamped(startLeft + (int) dx, startTop + (int) dy, getWidth(), getHeight());
				}
			}
			break;
		// Lifting one of two fingers ends the gesture; the remaining finger does not drag until a
		// new DOWN.
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		return true;
	}

	/** Places the frame so that it never leaves a gap at any screen edge. */
	private void setFrameClamped(int left, int top, int w, int h) {
		// left stays between screenW - w and 0, e.g. for w 2160 on a 1080 screen between -1080 and
		// 0, so no image edge comes inside the screen.
		left = Math.min(0, Math.max(screenW - w, left));
		top = Math.min(0, Math.max(screenH - h, top));
		layout(left, top, left + w, top + h);
		// Kept in the layout params too, so a later layout pass of the parent keeps the zoom.
		if (getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
			lp.x = left;
			lp.y = top;
			lp.width = w;
			lp.height = h;
		}
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
