/*
 * Stand-in for the Baidu map search SDK (not rebuilt): the answer to a driving route search, its
 * route lines (null unless error is NO_ERROR).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> routeLines;

	DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
