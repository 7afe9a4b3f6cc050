/*
 * Response body for one order's detail. It adds to UTopBaseResp the order code, state code and
 * name, type, creation time, community name, refund id, the servant, the current phase by number,
 * name, fee and code, and the full phase list. Every member is a plain getter or setter, so the
 * current-phase fields and the list are filled independently. The class does not check that
 * nowPhase names an entry in orderPhase.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class V12RespOrderDesc extends UTopBaseResp{

	private String createTime;
	private int orderState;
	/**
	 * nowPhase and nowPhaseFee read 0 when unset, the same as an explicit zero.
	 */
	private int nowPhase;
	private String orderCode;
	private int orderType;
	private String nowPhaseName;
	private int nowPhaseFee;
	private String servantName;
	/**
	 * servantId is a String here, while V12ContractInfo and V12OrderBean hold it as an int, so
	 * moving it between these types needs an explicit conversion.
	 */
	private String servantId;
	private List<V12OrderPhases> orderPhase;
	private String userCommunityName;
	private String orderCodePhase;
	private int refundId;
	private String orderStateName;
	
	public String getOrderStateName() {
		return orderStateName;
	}
	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getOrderState() {
		return orderState;
	}
	public String getOrderCodePhase() {
		return orderCodePhase;
	}
	public void setOrderCodePhase(String orderCodePhase) {
		this.orderCodePhase = orderCodePhase;
	}
	public int getRefundId() {
		return refundId;
	}
	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public int getNowPhase() {
		return nowPhase;
	}
	public void setNowPhase(int nowPhase) {
		this.nowPhase = nowPhase;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getNowPhaseName() {
		return nowPhaseName;
	}
	public void setNowPhaseName(String nowPhaseName) {
		this.nowPhaseName = nowPhaseName;
	}
	public int getNowPhaseFee() {
		return nowPhaseFee;
	}
	public void setNowPhaseFee(int nowPhaseFee) {
		this.nowPhaseFee = nowPhaseFee;
	}
	public String getServantName() {
		return servantName;
	}
	public void setServantName(String servantName) {
		this.servantName = servantName;
	}
	public List<V12OrderPhases> getOrderPhase() {
		return orderPhase;
	}
	public void setOrderPhase(List<V12OrderPhases> orderPhase) {
		this.orderPhase = orderPhase;
	}
	public String getServantId() {
		return servantId;
	}
	public void setServantId(String servantId) {
		this.servantId = servantId;
	}
	
}
