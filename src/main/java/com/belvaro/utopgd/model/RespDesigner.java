/*
 * Designer-list response holder: command id, result code, city code, user id, token, device type,
 * paging counts and a list of UTopDesigner. Fields are plain, so getters return exactly what the
 * setters last stored, with ints at 0 and references at null by default.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class RespDesigner {

	private String cmdID;
	private int    resCode;
	private int    currentPage;
	private String cityCode;
	private String userID;
	private String token;
	private String deviceType;
	private int    pageRow;
	private int    totalPage;
	/**
	 * The element type is UTopDesigner; getRendreingsList and setRendreingsList are the only
	 * accessors for this list.
	 */
	private List<UTopDesigner> rendreingsList;
	/**
	 * Not derived from pageRow or totalPage; each paging value is set on its own.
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

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Returns the list reference as stored, or null before setRendreingsList.
	 */
	public List<UTopDesigner> getRendreingsList() {
		return rendreingsList;
	}

	public void setRendreingsList(List<UTopDesigner> rendreingsList) {
		this.rendreingsList = rendreingsList;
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
