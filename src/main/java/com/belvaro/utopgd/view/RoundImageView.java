/*
 * Clips the image's drawing to a rounded rectangle the size of the view, rebuilding the path on
 * every draw so size changes are followed.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按视图边界裁成圆角矩形显示（商品图标）。
 */
public class RoundImageView extends ImageView {

	/** Corner radius in dp. */
	private static final float RADIUS_DP = 5;

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With density 2 the radius is 10 px.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting anything drawn on the canvas later.
		// The background is drawn before onDraw and is not clipped.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
