/*
 * Page of orders: a list of V12OrderBean in orderInfoList, plus the same paging counters, resCode
 * and request Strings as V12RespCustomer and V12RespRefund, each with a plain getter and setter.
 * Like those two it does not extend UTopBaseResp, so a change to the shared response fields has to
 * be made in each class by hand. No value is checked or derived, and totalPage is not computed
 * from totoalRow and pageRow.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class V12RespOrder {

	private int currentPage;
	private int totalPage;
	private int pageRow;
	private int totoalRow;
	private String cmdID;
	private String userID;
	/**
	 * Null until setOrderInfoList is called, and the list passed in is kept, not copied.
	 */
	private List<V12OrderBean> orderInfoList;
	private int resCode;
	private String deviceType;
	private String token;
	private String cityCode;
	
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
	public List<V12OrderBean> getOrderInfoList() {
		return orderInfoList;
	}
	public void setOrderInfoList(List<V12OrderBean> orderInfoList) {
		this.orderInfoList = orderInfoList;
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
