/*
 * Banner-list response holder with its own command id, result code, city code, token, device type,
 * user id and paging counts, rather than extending UTopBaseResp. Each accessor is a plain field
 * read or write, so ints default to 0 and Strings and the list to null.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespBanner {

	private String cmdID;
	private int    resCode;
	private List<UTopBanner> bannerList;
	private String cityCode;
	private String token;
	private String deviceType;
	private int    currentPage;
	private int    pageRow;
	private int    totalPage;
	/**
	 * Paging values are stored independently: with totoalRow 45 and pageRow 10 the class does not
	 * work out totalPage 5; it returns whatever was set.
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


	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Returns the stored list reference itself; it is null until setBannerList is called.
	 */
	public List<UTopBanner> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<UTopBanner> bannerList) {
		this.bannerList = bannerList;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
