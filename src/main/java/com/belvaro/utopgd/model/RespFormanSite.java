/*
 * Same shape as RespFormanDes: UTopBaseResp plus one package-private ForemanSites field and its
 * accessors.
 */
package com.belvaro.utopgd.model;

public class RespFormanSite extends UTopBaseResp {
	ForemanSites foremanSites;

	public ForemanSites getForemanSites() {
		return foremanSites;
	}

	public void setForemanSites(ForemanSites foremanSites) {
		this.foremanSites = foremanSites;
	}
}
