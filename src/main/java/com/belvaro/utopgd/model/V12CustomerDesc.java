/*
 * Carries the detail view of one after-service record together with the request-style fields
 * cmdID, userID, token, deviceType and cityCode, all kept as Strings. The record itself sits in
 * the nested AfterServiceInfo, which in turn points to an AfterServiceOrderInfo for the order and
 * to a list of proofCharts maps. Every member is a plain getter or setter that stores or returns
 * the reference as given, so lists and nested objects are shared with the caller, not copied.
 */
package com.belvaro.utopgd.model;

import java.util.List;
import java.util.Map;

public class V12CustomerDesc {

	private String cmdID;
	private String userID;
	private String token;
	private String deviceType;
	private String cityCode;
	private AfterServiceInfo afterServiceInfo;
	
	public String getCmdID() {
		return cmdID;
	}
	public void setCmdID(String cmdID) {
		this.cmdID = cmdID;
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
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public AfterServiceInfo getAfterServiceInfo() {
		return afterServiceInfo;
	}
	public void setAfterServiceInfo(AfterServiceInfo afterServiceInfo) {
		this.afterServiceInfo = afterServiceInfo;
	}
	/**
	 * AfterServiceInfo and AfterServiceOrderInfo are non-static inner classes. Each instance is
	 * bound to an enclosing V12CustomerDesc and is created with outer.new AfterServiceInfo() or
	 * outer.new AfterServiceOrderInfo().
	 */
	public class AfterServiceInfo{
		private String afterCreateTime;
		private int afterServiceId;
		private String afterServiceReason;
		private int afterServiceState;
		private String afterServiceStateName;
		private String servantName;
		private int servantRoleId;
		private AfterServiceOrderInfo afterServiceOrderInfo;
		/**
		 * Each entry of proofCharts is a String-to-String map whose keys the class does not fix.
		 * The list is null until set, and setProofCharts keeps the caller's list, so later changes
		 * to that list show through getProofCharts.
		 */
		private List<Map<String, String>> proofCharts;
		
		
		public String getAfterCreateTime() {
			return afterCreateTime;
		}
		public void setAfterCreateTime(String afterCreateTime) {
			this.afterCreateTime = afterCreateTime;
		}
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
		public String getAfterServiceStateName() {
			return afterServiceStateName;
		}
		public void setAfterServiceStateName(String afterServiceStateName) {
			this.afterServiceStateName = afterServiceStateName;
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
		public AfterServiceOrderInfo getAfterServiceOrderInfo() {
			return afterServiceOrderInfo;
		}
		public void setAfterServiceOrderInfo(
				AfterServiceOrderInfo afterServiceOrderInfo) {
			this.afterServiceOrderInfo = afterServiceOrderInfo;
		}
		public List<Map<String, String>> getProofCharts() {
			return proofCharts;
		}
		public void setProofCharts(List<Map<String, String>> proofCharts) {
			this.proofCharts = proofCharts;
		}
		
	}
	
	
	
	/**
	 * Declared inside V12CustomerDesc rather than inside AfterServiceInfo, so its enclosing
	 * instance is the outer V12CustomerDesc. It has the same four fields as
	 * V12Customer.ServiceOrderInfo but is a separate type, so values must be copied field by field
	 * between the two.
	 */
	public class AfterServiceOrderInfo{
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
