/*
 * Response holder for a single AddressInfo in enableAddressInfo, plus its own command id, result
 * code, city code, token, device type, user id and paging counts. It extends nothing, and each
 * accessor simply stores or returns a field with no checks.
 */
package com.belvaro.utopgd.model;

public class RespDefalutAdrress {
	private String cmdID;
	private int    resCode;
	private String cityCode;
	private String token;
	private String deviceType;
	private int    currentPage;
	private int    pageRow;
	private int    totalPage;
	/**
	 * The four paging ints are independent; none is derived from another and all default to 0.
	 */
	private int    totoalRow;

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public int getPageRow() {
		return pageRow;
	}

	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}

	public String getCmdID() {
		return cmdID;
	}

	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
	}


	public int getTotoalRow() {
		return totoalRow;
	}

	public void setTotoalRow(int totoalRow) {
		this.totoalRow = totoalRow;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	private String userID;
	/**
	 * No access modifier, so classes in this package can set it without the setter; it is null
	 * until assigned.
	 */
	AddressInfo enableAddressInfo;

	/**
	 * @return the enableAddressInfo
	 */
	public AddressInfo getEnableAddressInfo() {
		return enableAddressInfo;
	}

	/**
	 * @param enableAddressInfo the enableAddressInfo to set
	 */
	public void setEnableAddressInfo(AddressInfo enableAddressInfo) {
		this.enableAddressInfo = enableAddressInfo;
	}

	/**
	 * Returns null when no user id was set, as userID has no initializer.
	 */
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}


}
