/*
 * Extends UTopBaseResp with one package-private ForemanSites value, null until set.
 */
package com.belvaro.utopgd.model;

public class RespFormanDes extends UTopBaseResp {
	ForemanSites foremanSites;

	public ForemanSites getForemanSites() {
		return foremanSites;
	}

	public void setForemanSites(ForemanSites foremanSites) {
		this.foremanSites = foremanSites;
	}
}
