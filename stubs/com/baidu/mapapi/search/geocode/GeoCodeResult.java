/*
 * Stand-in for the Baidu map search SDK (not rebuilt): the answer to a forward geocode search
 * (the app asks none; only the listener's signature names it).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	GeoCodeResult(ERRORNO error) {
		super(error);
	}
}
