/*
 * Holds one order as a row of a list: order code, creation time, state code and name, type, total
 * fee, the current phase's code, name and fee, the servant, the community name, and the refund id
 * and fee. It is Serializable and made only of String and int fields, and its members are plain
 * getters and setters with no checks. V12RespOrder carries a list of these.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class V12OrderBean implements Serializable{
	
	/**
	 * The fixed serialVersionUID lets streams written before a field change still deserialize as
	 * long as it stays 1L. Fields added later read back as 0 or null from older streams, while a
	 * changed field type makes deserialization fail.
	 */
	private static final long serialVersionUID = 1L;
	private String createTime;
	private String orderCode;
	private int orderPhraseFee;
	private String orderCodePhase;
	private String orderPhraseName;
	private int orderState;
	private int orderTotalFee;
	private int orderType;
	private int servantId;
	private String servantName;
	private String stateName;
	private String userCommunityName;
	/**
	 * refundId and refundFee read 0 when unset, the same as a real zero.
	 */
	private int refundId;
	private int refundFee;
	
	
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public int getOrderPhraseFee() {
		return orderPhraseFee;
	}
	public void setOrderPhraseFee(int orderPhraseFee) {
		this.orderPhraseFee = orderPhraseFee;
	}

	public String getOrderCodePhase() {
		return orderCodePhase;
	}
	public void setOrderCodePhase(String orderCodePhase) {
		this.orderCodePhase = orderCodePhase;
	}
	public String getOrderPhraseName() {
		return orderPhraseName;
	}
	public void setOrderPhraseName(String orderPhraseName) {
		this.orderPhraseName = orderPhraseName;
	}
	public int getOrderState() {
		return orderState;
	}
	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	public int getOrderTotalFee() {
		return orderTotalFee;
	}
	public void setOrderTotalFee(int orderTotalFee) {
		this.orderTotalFee = orderTotalFee;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getServantId() {
		return servantId;
	}
	public void setServantId(int servantId) {
		this.servantId = servantId;
	}
	public String getServantName() {
		return servantName;
	}
	public void setServantName(String servantName) {
		this.servantName = servantName;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}
	public int getRefundFee() {
		return refundFee;
	}
	public void setRefundFee(int refundFee) {
		this.refundFee = refundFee;
	}
	public int getRefundId() {
		return refundId;
	}
	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}
	
}
