/*
 * Holds one delivery address with both the code and the name of its province, city and area; being
 * Serializable, it can be put on an intent or bundle. Only defaultFlag and the list check state
 * have setters; the other fields are read through getters alone.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressInfo implements Serializable {
	/**
	 * A fixed serial version lets serialized copies match this class as long as its fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String buyerName;
	private String buyerPhone;
	private String zipCode;
	private String provinceCode;
	private String provinceName;
	private String cityCode;
	private String cityName;
	private String areaCode;
	private String areaName;
	private String address;
	// 1为默认地址
	private int defaultFlag;
	// 列表中是否选中
	private boolean isChecked;

	public String getId() {
		return id;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAddress() {
		return address;
	}

	public int getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(int defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	/**
	 * The getter keeps the is prefix of the field while the setter drops it, giving the pair
	 * getIsChecked and setChecked.
	 */
	public boolean getIsChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
