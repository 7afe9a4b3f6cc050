package com.belvaro.utopgd.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸: the screen's size and density, read without a Context (some callers use it in static
 * field initialisers, before any screen exists).
 */
public class DrawInfo {

	private static DisplayMetrics metrics() {
		// System resources need no Context, and they are read on every call so that a rotation
		// shows up.
		return Resources.getSystem().getDisplayMetrics();
	}

	/** 屏幕宽度(px) */
	public static int getWidth() {
		return metrics().widthPixels;
	}

	/** 屏幕高度(px) */
	public static int getHeight() {
		return metrics().heightPixels;
	}

	/**
	 * dip转px (四舍五入)
	 */
	public static int dip2px(float dipValue) {
		// Rounds the same way as DipAndPx.dip2px.
		return (int) (dipValue * metrics().density + 0.5f);
	}
}
