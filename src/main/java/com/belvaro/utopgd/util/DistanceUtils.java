/*
 * Gives the great-circle distance in metres between two longitude/latitude points, using the
 * haversine formula on a sphere.
 */
package com.belvaro.utopgd.util;

/**
 * 两点距离
 */
public class DistanceUtils {

	/** 地球半径(米) */
	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 两个经纬度点之间的球面距离(米), 每个点先经度后纬度
	 */
	public static double getDistance(double longitude1, double latitude1, double longitude2,
			double latitude2) {
		double radLat1 = Math.toRadians(latitude1);
		double radLat2 = Math.toRadians(latitude2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
		// s is the central angle in radians, and multiplying it by the radius gives the arc
		// length.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
