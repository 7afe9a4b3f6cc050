/*
 * Stand-in for the Baidu map search SDK (not rebuilt): what every search result carries, its
 * error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public SearchResult(ERRORNO error) {
		this.error = error;
	}

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND,
		AMBIGUOUS_ROURE_ADDR,
		ST_EN_TOO_NEAR
	}
}
