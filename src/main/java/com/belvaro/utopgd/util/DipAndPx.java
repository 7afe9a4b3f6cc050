/*
 * Converts dip to pixels with the screen density, rounding to the nearest pixel.
 */
package com.belvaro.utopgd.util;

import android.content.Context;

/**
 * dip与px换算
 */
public class DipAndPx {

	/**
	 * dip转px (四舍五入)
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
