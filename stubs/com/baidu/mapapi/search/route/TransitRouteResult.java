/*
 * Stand-in for the Baidu map search SDK (not rebuilt): the answer to a transit route search, its
 * route lines (null unless error is NO_ERROR).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
	private final List<TransitRouteLine> routeLines;

	TransitRouteResult(ERRORNO error, List<TransitRouteLine> routeLines) {
		super(error);
		this.routeLines = routeLines;
	}

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}
}
