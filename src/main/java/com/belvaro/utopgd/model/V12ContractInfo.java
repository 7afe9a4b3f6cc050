/*
 * Holds one contract's details in flat fields: the user side, the servant side, and the contract's
 * own fee, area, duration, type, state and times. Each field has a plain getter and setter.
 * Setters store the value as given with no checks, and no member reads another, so nothing is
 * derived inside the class. V12RespContractInfo carries one instance next to a list of
 * V12OrderPhases.
 */
package com.belvaro.utopgd.model;

public class V12ContractInfo {

	private int userId;
	private String userName;
	private String userPhoneNo;
	private String userAddr;

	private int servantId;
	private String servantName;
	private String servantPhoneNo;

	private int contractTotalFee;
	/**
	 * Numeric fields left unset read back as 0 and String fields as null, so a contractId of 0
	 * cannot be told apart from one that was never set.
	 */
	private int contractId; 
	private int houseArea;
	private int duration;
	private int contractType; 
	private int state;
	/**
	 * createTime and effectiveTime are long values, while createTimeShow and effectiveTimeShow are
	 * Strings. The class never converts between them, so whoever fills one of a pair must also
	 * fill the other to keep the two in step.
	 */
	private long createTime; 
	private long effectiveTime;
	
	private String createTimeShow; 
	private String effectiveTimeShow;
	private String userCommunityName;
	/**
	 * contractTotalFeeShow is an int like contractTotalFee, not a String like the other Show
	 * fields. The two are set separately and nothing copies one into the other.
	 */
	private int contractTotalFeeShow;
	
	public int getContractId() {
		return contractId;
	}
	public void setContractId(int contractId) {
		this.contractId = contractId;
	}
	public int getContractTotalFee() {
		return contractTotalFee;
	}
	public void setContractTotalFee(int contractTotalFee) {
		this.contractTotalFee = contractTotalFee;
	}
	public int getContractTotalFeeShow() {
		return contractTotalFeeShow;
	}
	public void setContractTotalFeeShow(int contractTotalFeeShow) {
		this.contractTotalFeeShow = contractTotalFeeShow;
	}
	public int getContractType() {
		return contractType;
	}
	public void setContractType(int contractType) {
		this.contractType = contractType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getCreateTimeShow() {
		return createTimeShow;
	}
	public void setCreateTimeShow(String createTimeShow) {
		this.createTimeShow = createTimeShow;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public long getEffectiveTime() {
		return effectiveTime;
	}
	public void setEffectiveTime(long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	public String getEffectiveTimeShow() {
		return effectiveTimeShow;
	}
	public void setEffectiveTimeShow(String effectiveTimeShow) {
		this.effectiveTimeShow = effectiveTimeShow;
	}
	public int getHouseArea() {
		return houseArea;
	}
	public void setHouseArea(int houseArea) {
		this.houseArea = houseArea;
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
	public String getServantPhoneNo() {
		return servantPhoneNo;
	}
	public void setServantPhoneNo(String servantPhoneNo) {
		this.servantPhoneNo = servantPhoneNo;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getUserAddr() {
		return userAddr;
	}
	public void setUserAddr(String userAddr) {
		this.userAddr = userAddr;
	}
	public String getUserCommunityName() {
		return userCommunityName;
	}
	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhoneNo() {
		return userPhoneNo;
	}
	public void setUserPhoneNo(String userPhoneNo) {
		this.userPhoneNo = userPhoneNo;
	}
	

	
}
