/*
 * Draws an ImageView's picture clipped to the circle inscribed in the view, then can stroke a ring
 * around it. The border colour lives in borderPaint and the width in borderWidth. Each setter
 * calls invalidate, so onDraw rebuilds the clip path at the current size.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成内切圆显示，外圈可画一道边框（宽度为像素，默认无边框）。
 */
public class CircleImageView extends ImageView {

	private final Path clipPath = new Path();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth = 0;

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(0xFFFFFFFF);
	}

	public void setBorderColor(int borderColor) {
		borderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * The border is drawn inside the view bounds, so a wider border leaves a smaller image circle.
	 */
	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		if (radius <= 0) {
			return;
		}
		clipPath.reset();
		// The clip radius shrinks by the full border width, so the picture and the ring meet
		// without overlapping.
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// The canvas is restored before the ring is drawn, since the ring lies outside the clip
		// circle and would otherwise be cut away.
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			// A stroke is centred on its path, so radius minus half the width puts the ring
			// between radius - borderWidth and radius; e.g. radius 50 with border 4 strokes at 48.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}
