/*
 * Stand-in for the Baidu map SDK (not rebuilt): a marker that BaiduMap.addOverlay put on the map,
 * holding the position and title its MarkerOptions gave.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final LatLng position;
	private final String title;

	Marker(MarkerOptions options) {
		this.position = options.position;
		this.title = options.title;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
