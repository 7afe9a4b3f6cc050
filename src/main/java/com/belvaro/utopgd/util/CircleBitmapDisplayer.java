package com.belvaro.utopgd.util;

/**
 * 圆形图片显示: universal-image-loader's own CircleBitmapDisplayer (the largest centred circle of
 * the picture, no border), under the name the adapters import.
 */
public class CircleBitmapDisplayer extends
		com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
}
