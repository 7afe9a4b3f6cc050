/*
 * After-sale detail response holder: one GoodsRepaireDescBean in afterSaleDetails with the same
 * command id, result code, city code, token, device type, user id and paging fields as
 * RespGoodsRefundDesc. Accessors store and return values directly without checks.
 */
package com.belvaro.utopgd.model;

public class RespGoodsRepaireDesc {
	private String cmdID;
	private int    resCode;
	private String cityCode;
	private String token;
	private String deviceType;
	/**
	 * Each of the four paging ints is set on its own; for totoalRow 30 and pageRow 10 nothing here
	 * fills totalPage with 3.
	 */
	private int    currentPage;
	private int    pageRow;
	private int    totalPage;
	private int    totoalRow;
	private String userID;
	
	/**
	 * Private, so only the two accessors below reach it; it is null until setAfterSaleDetails.
	 */
	private GoodsRepaireDescBean afterSaleDetails;

	/**
	 * @return the afterSaleDetails
	 */
	public GoodsRepaireDescBean getAfterSaleDetails() {
		return afterSaleDetails;
	}

	/**
	 * @param afterSaleDetails the afterSaleDetails to set
	 */
	public void setAfterSaleDetails(GoodsRepaireDescBean afterSaleDetails) {
		this.afterSaleDetails = afterSaleDetails;
	}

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


	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * cityCode is returned exactly as set, null by default.
	 */
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
