/*
 * Extends UTopBaseResp with one AccessInterfaceUrl value, which its setter and getter store and
 * return unchanged.
 */
package com.belvaro.utopgd.model;

public class RespUrls extends UTopBaseResp {

	private AccessInterfaceUrl accessInterfaceUrl;

	public AccessInterfaceUrl getAccessInterfaceUrl() {
		return accessInterfaceUrl;
	}

	public void setAccessInterfaceUrl(AccessInterfaceUrl accessInterfaceUrl) {
		this.accessInterfaceUrl = accessInterfaceUrl;
	}



}
