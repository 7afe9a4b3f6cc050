/*
 * Mutable holder for three address strings, reached only through plain getters and setters; each
 * stays null until its setter is called.
 */
package com.belvaro.utopgd.model;

public class AccessInterfaceUrl {
	private String xzxUrl;

	public String getXzxUrl() {
		return xzxUrl;
	}

	public void setXzxUrl(String xzxUrl) {
		this.xzxUrl = xzxUrl;
	}

	/**
	 * 查询最新版本的接口地址
	 */
	private String checkVersionUrl;

	public String getCheckVersionUrl() {
		return checkVersionUrl;
	}

	public void setCheckVersionUrl(String checkVersionUrl) {
		this.checkVersionUrl = checkVersionUrl;
	}

	private String hostNameShop;

	public String getHostNameShop() {
		return hostNameShop;
	}

	public void setHostNameShop(String hostNameShop) {
		this.hostNameShop = hostNameShop;
	}
}
