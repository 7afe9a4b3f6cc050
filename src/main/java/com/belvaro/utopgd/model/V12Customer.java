/*
 * Describes one after-service record for a list: its id, reason, state code and name, the
 * servant's name and role id, a creation time kept as a String, and the order it concerns as a
 * nested ServiceOrderInfo. All members are plain getters and setters with no checks, and
 * V12RespCustomer holds a list of these.
 */
package com.belvaro.utopgd.model;

public class V12Customer {

	private String createTime;
	private int afterServiceId;
	private String servantName;
	private String afterServiceReason;
	private int afterServiceState;
	private String stateName;
	private int servantRoleId;
	/**
	 * Stays null until setAfterServiceOrderInfo is called, so readers of getAfterServiceOrderInfo
	 * must handle null.
	 */
	private ServiceOrderInfo afterServiceOrderInfo;
	
	public int getAfterServiceId() {
		return afterServiceId;
	}
	public void setAfterServiceId(int afterServiceId) {
		this.afterServiceId = afterServiceId;
	}
	public String getAfterServiceReason() {
		return afterServiceReason;
	}
	public void setAfterServiceReason(String afterServiceReason) {
		this.afterServiceReason = afterServiceReason;
	}
	public int getAfterServiceState() {
		return afterServiceState;
	}
	public void setAfterServiceState(int afterServiceState) {
		this.afterServiceState = afterServiceState;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getServantName() {
		return servantName;
	}
	public void setServantName(String servantName) {
		this.servantName = servantName;
	}
	public int getServantRoleId() {
		return servantRoleId;
	}
	public void setServantRoleId(int servantRoleId) {
		this.servantRoleId = servantRoleId;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public ServiceOrderInfo getAfterServiceOrderInfo() {
		return afterServiceOrderInfo;
	}
	public void setAfterServiceOrderInfo(ServiceOrderInfo afterServiceOrderInfo) {
		this.afterServiceOrderInfo = afterServiceOrderInfo;
	}
	/**
	 * ServiceOrderInfo is a non-static inner class, so by Java rules each instance needs an
	 * enclosing V12Customer and is made with outer.new ServiceOrderInfo(). Its constructor takes
	 * that enclosing instance as a hidden parameter, so it has no true no-argument constructor.
	 */
	public class ServiceOrderInfo{
		private String createTime;
		private String orderCode;
		private int orderTotalFee;
		private String userCommunityName;
		
		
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
		public int getOrderTotalFee() {
			return orderTotalFee;
		}
		public void setOrderTotalFee(int orderTotalFee) {
			this.orderTotalFee = orderTotalFee;
		}
		public String getUserCommunityName() {
			return userCommunityName;
		}
		public void setUserCommunityName(String userCommunityName) {
			this.userCommunityName = userCommunityName;
		}
		
	}

	
}
