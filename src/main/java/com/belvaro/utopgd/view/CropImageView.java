package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 上传图片格：显示选好的照片，并记住照片文件的路径。
 * A photo put in as a bitmap (as the image loader does) is shown cropped to fill the square;
 * removeCrop goes back to the scale type from the layout, for the "add" icon. The save path is
 * what marks the slot as filled: null or "" means empty.
 */
public class CropImageView extends ImageView {

	private String savePath;
	private ScaleType layoutScaleType;

	public CropImageView(Context context) {
		super(context);
		// The layout's scale type is recorded once, so removeCrop can bring it back after
		// setImageBitmap switched to CENTER_CROP.
		layoutScaleType = getScaleType();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layoutScaleType = getScaleType();
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		layoutScaleType = getScaleType();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// A null bitmap clears the image but keeps the current scale type.
		if (bm != null) {
			setScaleType(ScaleType.CENTER_CROP);
		}
		super.setImageBitmap(bm);
	}

	/**
	 * Drops the cropped photo display: the image is cleared and the layout's scale type restored.
	 */
	public void removeCrop() {
		// savePath is not cleared here; it is set apart from the image.
		setImageDrawable(null);
		setScaleType(layoutScaleType);
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
}
