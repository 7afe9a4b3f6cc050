package com.belvaro.utopgd.model;

/**
 * Foreman detail response (ID0124): one Foreman in foremanInfo.
 */
public class RespForemanDesc extends UTopBaseResp {
	/**
	 * Not initialised here, so it is null until the response fills it.
	 */
	private Foreman foremanInfo;

	public Foreman getForemanInfo() {
		return foremanInfo;
	}
}
