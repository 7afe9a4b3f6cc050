/*
 * Plain data holder for one response that carries a single V12RefundDesc together with paging
 * counters, a result code and request fields such as cmdID, userID, token, deviceType and
 * cityCode. It has no logic: each getter returns its field and each setter replaces it.
 */
package com.belvaro.utopgd.model;

public class V12RespRefundDesc {
	private String deviceType;
	private int pageRow;
	private String cmdID;
	/**
	 * Nothing here derives totalPage from totoalRow and pageRow, so the code that fills this
	 * object must keep the three consistent.
	 */
	private int totoalRow;
	private int totalPage;
	/**
	 * Unset int fields read as 0, so a result code that was never set cannot be told apart from an
	 * explicit 0.
	 */
	private int resCode;
	private int currentPage;
	private String userID;
	private V12RefundDesc refund;
	private String  token;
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
	public V12RefundDesc getRefund() {
		return refund;
	}
	public void setRefund(V12RefundDesc refund) {
		this.refund = refund;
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
