/*
 * Mutable holder of the signed-in user's account data: id, login name and password, profile,
 * address, province, city and area names with their codes, mobile number and token. Every field
 * has a plain getter and setter with no checks, so null or empty values are kept as given.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * The signed-in user, one row of T_UserInfo (UserInfoOperator). Serializable, as it travels in an
 * Intent.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The id is a String here, unlike the int ids of Shop and UTopSupervisor.
	 */
	private String userID;
	private String loginName;
	private String password;
	private String userLogo;
	private String nickName;
	/**
	 * Free text; no set of allowed values is enforced here.
	 */
	private String sex;
	private String villageName;
	private String userAddress;
	/**
	 * Each area name has a matching code field below; setting a name leaves its code unchanged, so
	 * callers must set both to keep the pair in step.
	 */
	private String provinceName;
	private String cityName;
	private String areaName;
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private String userMobile;
	/**
	 * Stored as given; nothing here checks or refreshes it.
	 */
	private String token;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
