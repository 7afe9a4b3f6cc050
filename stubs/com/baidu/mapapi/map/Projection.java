/*
 * Stand-in for the Baidu map SDK (not rebuilt): turns a point of the map view into the place it
 * shows, from the map status (centre, zoom) and the view size, with the Web Mercator scale of a
 * 256-pixel tile (one zoom level doubles it). The view's centre shows the status target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final LatLng target;
	private final float zoom;
	private final int width;
	private final int height;

	Projection(MapStatus status, int width, int height) {
		this.target = status.target != null ? status.target : new LatLng(0, 0);
		this.zoom = status.zoom;
		this.width = width;
		this.height = height;
	}

	public LatLng fromScreenLocation(Point point) {
		double worldSize = 256 * Math.pow(2, zoom);
		double cx = (target.longitude + 180) / 360 * worldSize;
		double sin = Math.sin(Math.toRadians(target.latitude));
		double cy = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
		double x = cx + (point.x - width / 2.0);
		double y = cy + (point.y - height / 2.0);
		double longitude = x / worldSize * 360 - 180;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		return new LatLng(latitude, longitude);
	}
}
