/*
 * Fills the view with one or two drawables cross-faded by the pager state. Only setDrawables
 * invalidates the view, so a caller setting position and degree must invalidate it afterwards for
 * the change to show.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页背景：铺满视图画当前页的图，翻页时按偏移量把它渐变为下一页的图。
 * position is the left page of the pager and degree its scroll offset (0..1): drawables[position]
 * is drawn at alpha 1-degree and drawables[position+1], when there is one, at alpha degree.
 */
public class DrawableChangeView extends View {

	private Drawable[] drawables;
	private int position;
	private float degree;

	public DrawableChangeView(Context context) {
		super(context);
	}

	public DrawableChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableChangeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawables(Drawable[] drawables) {
		this.drawables = drawables;
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no drawables, or a position outside the array, nothing is drawn.
		if (drawables == null || position < 0 || position >= drawables.length) {
			return;
		}
		draw(canvas, drawables[position], 1 - degree);
		// The last page has no following drawable and is drawn alone.
		if (position + 1 < drawables.length) {
			draw(canvas, drawables[position + 1], degree);
		}
	}

	private void draw(Canvas canvas, Drawable drawable, float alpha) {
		// A fully transparent layer is skipped.
		if (drawable == null || alpha <= 0) {
			return;
		}
		drawable.setBounds(0, 0, getWidth(), getHeight());
		// With degree 0.25 the current page gets alpha (int)(255*0.75)=191 and the next one
		// (int)(255*0.25)=63; values above 1 are capped at 255.
		drawable.setAlpha((int) (255 * Math.min(1f, alpha)));
		drawable.draw(canvas);
	}
}
