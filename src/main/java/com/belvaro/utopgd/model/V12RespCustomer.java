/*
 * Page of after-service records: the V12Customer list in array, the paging counters currentPage,
 * pageRow, totalPage and totoalRow, a resCode, and the cmdID, userID, token, cityCode and
 * deviceType Strings. It does not extend UTopBaseResp, so these fields are declared here. Paging
 * values are stored as given, and the class never checks that currentPage lies within totalPage or
 * that the list size matches pageRow.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class V12RespCustomer {

	private String cmdID;
	private String userID;
	private String token;
	private int currentPage;
	private int pageRow;
	private int resCode;
	private int totalPage;
	private int totoalRow;
	private String cityCode;
	private String deviceType;
	
	/**
	 * setArray keeps the caller's list, and an unset list reads back as null rather than empty.
	 */
	private List<V12Customer> array;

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

	public List<V12Customer> getArray() {
		return array;
	}

	public void setArray(List<V12Customer> array) {
		this.array = array;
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
