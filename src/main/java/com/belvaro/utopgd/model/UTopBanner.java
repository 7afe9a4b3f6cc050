/*
 * Holds one banner's ID, name, image and detail URLs, type, way, theme, creation time and isValid
 * flag as private fields behind getters and setters. It implements Serializable, and its instance
 * fields are all Strings and ints.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class UTopBanner implements Serializable{
	/**
	 * Changing this fixed version number makes previously serialized banners fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String bannerDetailUrl;
	private int bannerId;
	private String bannerName;
	private String bannerUrl;
	/**
	 * bannerType and bannerWay are plain ints that the class does not interpret; unset values read
	 * as 0.
	 */
	private int bannerType;
	private int bannerWay;
	private String createTime;
	/**
	 * isValid is an int rather than a boolean, and this class gives no meaning to particular
	 * values.
	 */
	private int isValid;
	private String bannerTheme;
	
	public int getBannerId() {
		return bannerId;
	}
	public void setBannerId(int bannerId) {
		this.bannerId = bannerId;
	}
	public int getIsValid() {
		return isValid;
	}
	public void setIsValid(int isValid) {
		this.isValid = isValid;
	}
	public String getBannerName() {
		return bannerName;
	}
	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}
	public int getBannerWay() {
		return bannerWay;
	}
	public void setBannerWay(int bannerWay) {
		this.bannerWay = bannerWay;
	}
	public int getBannerType() {
		return bannerType;
	}
	public void setBannerType(int bannerType) {
		this.bannerType = bannerType;
	}
	public String getBannerDetailUrl() {
		return bannerDetailUrl;
	}
	public void setBannerDetailUrl(String bannerDetailUrl) {
		this.bannerDetailUrl = bannerDetailUrl;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public String getBannerTheme() {
		return bannerTheme;
	}
	public void setBannerTheme(String bannerTheme) {
		this.bannerTheme = bannerTheme;
	}


}
