/*
 * Stand-in for the Baidu map SDK (not rebuilt): a pop-up shown over the map at a point, made of a
 * view or of a bitmap with a click listener; BaiduMap.showInfoWindow keeps the one shown.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final View view;
	private final BitmapDescriptor bitmapDescriptor;
	private final LatLng position;
	private final int yOffset;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.bitmapDescriptor = null;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = null;
		this.bitmapDescriptor = bitmapDescriptor;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}

	/** The view it shows, null when made from a bitmap. */
	public View getView() {
		return view;
	}

	/** The bitmap it shows, null when made from a view. */
	public BitmapDescriptor getBitmapDescriptor() {
		return bitmapDescriptor;
	}

	public LatLng getPosition() {
		return position;
	}

	public int getYOffset() {
		return yOffset;
	}

	/** A tap on a bitmap window: calls the listener it was given, if any. */
	public void performClick() {
		if (listener != null) {
			listener.onInfoWindowClick();
		}
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}
}
