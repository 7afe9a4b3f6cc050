/*
 * Mutable holder for one supervisor: id, avatar, name, certifications, experience, address,
 * rating, counters, description, contacts, images, works, booking state, price range and booking
 * count. Most fields have both a getter and a setter. priceMin, priceMax and appointmentNum have
 * getters only, so they are filled only by code that writes fields directly. Certifications and
 * images are lists of maps, not typed beans.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One supervisor (监理), from the supervisor list and detail responses and the T_MySupervisor
 * table. Serializable, as it travels in an Intent.
 */
public class UTopSupervisor implements Serializable {
	/**
	 * Fixed version id: serialized supervisors stay readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	private int supervisorId;
	private String supervisorLogoUrl;	// 头像
	private String nickName;
	/**
	 * Each certification is one map from string keys to Integer values; get on a missing key
	 * returns null, and unboxing that null into an int throws NullPointerException.
	 */
	private List<Map<String, Integer>> authzs;	// 认证
	private String experience;	// 经验
	private String address;
	/**
	 * Stored as float, so fractional ratings such as 4.5 are kept.
	 */
	private float supervisorLevel;	// 星级
	private int collectPoints;
	private int browsePoints;
	private String description;
	private String phoneNo;
	private String mobileNo;
	/**
	 * One map per image, with string keys and string values; which keys appear is decided by
	 * whoever fills the list.
	 */
	private List<Map<String, String>> supervisorImagesPath;
	private String supervisorWorks;
	private int state;	// 1: can be booked
	/**
	 * The price range is stored as is; nothing here checks that priceMin is not above priceMax.
	 */
	private float priceMin;
	private float priceMax;
	private int appointmentNum;	// 预约数

	public int getSupervisorId() {
		return supervisorId;
	}

	public void setSupervisorId(int supervisorId) {
		this.supervisorId = supervisorId;
	}

	public String getSupervisorLogoUrl() {
		return supervisorLogoUrl;
	}

	public void setSupervisorLogoUrl(String supervisorLogoUrl) {
		this.supervisorLogoUrl = supervisorLogoUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns the stored list itself, and the setter keeps the list it is passed, so caller and
	 * supervisor share it.
	 */
	public List<Map<String, Integer>> getAuthzs() {
		return authzs;
	}

	public void setAuthzs(List<Map<String, Integer>> authzs) {
		this.authzs = authzs;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public float getSupervisorLevel() {
		return supervisorLevel;
	}

	public void setSupervisorLevel(float supervisorLevel) {
		this.supervisorLevel = supervisorLevel;
	}

	public int getCollectPoints() {
		return collectPoints;
	}

	public void setCollectPoints(int collectPoints) {
		this.collectPoints = collectPoints;
	}

	public int getBrowsePoints() {
		return browsePoints;
	}

	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public List<Map<String, String>> getSupervisorImagesPath() {
		return supervisorImagesPath;
	}

	public void setSupervisorImagesPath(List<Map<String, String>> supervisorImagesPath) {
		this.supervisorImagesPath = supervisorImagesPath;
	}

	public String getSupervisorWorks() {
		return supervisorWorks;
	}

	public void setSupervisorWorks(String supervisorWorks) {
		this.supervisorWorks = supervisorWorks;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getPriceMin() {
		return priceMin;
	}

	public float getPriceMax() {
		return priceMax;
	}

	public int getAppointmentNum() {
		return appointmentNum;
	}
}
