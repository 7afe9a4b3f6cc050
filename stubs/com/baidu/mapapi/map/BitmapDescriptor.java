/*
 * Stand-in for the Baidu map SDK (not rebuilt): the image of a marker or info window, as the
 * factory was given it (a drawable resource id, or the bitmap drawn from a view).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	private final int resourceId;
	private final Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** The drawable resource id it was made from, 0 when made from a view. */
	public int getResourceId() {
		return resourceId;
	}

	/** The bitmap drawn from a view, null when made from a resource id. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
