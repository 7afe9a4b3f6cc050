/*
 * Order-detail response holder: one GoodsOrderBean in shopOrder, plus the same command, result,
 * city, token, device, user and paging fields as the list holders. Accessors only store and return
 * values, with null or 0 until set.
 */
package com.belvaro.utopgd.model;

public class RespGoodsOrderDesc {
	private String cmdID;
	private int    resCode;
	private String cityCode;
	private String token;
	private String deviceType;
	/**
	 * Paging fields exist even though a single order is held; they are stored as given and never
	 * computed.
	 */
	private int    currentPage;
	private int    pageRow;
	private int    totalPage;
	private int    totoalRow;
	private String userID;
	
	/**
	 * Private, unlike the list field of RespGoodsOrder, so it is reached only through getShopOrder
	 * and setShopOrder.
	 */
	private GoodsOrderBean shopOrder;

	/**
	 * @return the shopOrder
	 */
	public GoodsOrderBean getShopOrder() {
		return shopOrder;
	}

	/**
	 * @param shopOrder the shopOrder to set
	 */
	public void setShopOrder(GoodsOrderBean shopOrder) {
		this.shopOrder = shopOrder;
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

	
	/**
	 * userID has no initializer, so this returns null until setUserID.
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
