/*
 * Bundles a list of TLog entries with the user ID, device UUID, OS type, device model and version
 * sent alongside them. All are private fields behind getters and setters.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class SendTLog {
	private String userID;
	private String mobileUUID;
	private String OSType;
	private String mobileModel;
	private String version;
	/**
	 * Holds the caller's list reference without copying it; it is null until setList runs.
	 */
	private List<TLog> list;
	
	
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getMobileUUID() {
		return mobileUUID;
	}
	public void setMobileUUID(String mobileUUID) {
		this.mobileUUID = mobileUUID;
	}
	public String getOSType() {
		return OSType;
	}
	/**
	 * The field is spelled OSType and the parameter oSType, so the plain assignment reaches the
	 * field without needing this.
	 */
	public void setOSType(String oSType) {
		OSType = oSType;
	}
	public String getMobileModel() {
		return mobileModel;
	}
	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public List<TLog> getList() {
		return list;
	}
	public void setList(List<TLog> list) {
		this.list = list;
	}

	
}
