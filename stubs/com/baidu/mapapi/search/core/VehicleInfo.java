/*
 * Stand-in for the Baidu map search SDK (not rebuilt): the bus or metro line of a transit step.
 * The stand-in route search has no line data, so its transit steps carry none.
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
	private String title;

	public String getTitle() {
		return title;
	}
}
