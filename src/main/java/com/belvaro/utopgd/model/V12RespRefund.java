/*
 * Page of refunds: a list of V12Refund in refundList, with the same paging counters, resCode and
 * cmdID, userID, token, cityCode and deviceType Strings that V12RespOrder and V12RespCustomer
 * declare. It has no superclass beyond Object and no logic, and its setters store values and
 * references as given.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class V12RespRefund{

	/**
	 * refundList is null until set and shares the caller's list; no field of V12Refund is read
	 * anywhere in this class.
	 */
	private List<V12Refund> refundList;
	private String deviceType;
	private int pageRow;
	private String cmdID;
	private int totoalRow;
	private int totalPage;
	/**
	 * resCode is an int that defaults to 0, so an unset code reads the same as a result code of 0.
	 */
	private int resCode;
	private int currentPage;
	private String userID;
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
	public List<V12Refund> getRefundList() {
		return refundList;
	}
	public void setRefundList(List<V12Refund> refundList) {
		this.refundList = refundList;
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
