package com.belvaro.waterfall.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流图片：宽度随父布局，高度按图片宽高比缩放。
 * A height given by setImageHeight (pixels, above 0) fixes the height instead, so a row keeps the
 * size of its rendering while the image is still loading.
 */
public class ScaleImageView extends ImageView {

	/**
	 * 0 means unset; values of 0 or below fall back to the image's aspect ratio.
	 */
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Without a width limit there is nothing to scale from, so ImageView measures as usual.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		if (imageHeight > 0) {
			setMeasuredDimension(width, imageHeight);
			return;
		}
		Drawable d = getDrawable();
		// Drawables with no intrinsic size report -1 and fall back to ImageView's measuring.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			// Width 300 with a 600x800 image gives 300 * 800 / 600 = 400; integer division rounds
			// down.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
			return;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
