/*
 * Mutable holder for one shop: id, rating, position, name, address, description and contact data,
 * three lists of certifications, business types and images, a distance and two counters. Every
 * field has a getter and a setter, so a shop can be filled field by field and read back the same
 * way. The lists are declared as ArrayList, which is itself Serializable, so serializing a shop
 * depends only on its elements being Serializable too.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One shop, as kept by T_MyShop: its list fields are stored there as JSON text. Serializable,
 * like its Authz and ImgPath elements.
 */
public class Shop implements Serializable {
	/**
	 * Fixed version id: serialized shops stay readable after compatible changes to the class;
	 * change it only when old forms must be refused.
	 */
	private static final long serialVersionUID = 1L;
	private int shopId;
	/**
	 * Stored as float, so fractional ratings such as 4.5 are kept exactly.
	 */
	private float shopLevel;	// 星级
	/**
	 * Position as float, whose precision near 120.0 is about 0.00001 degree, roughly one to two
	 * metres; finer coordinates are rounded.
	 */
	private float shopLongitude;
	private float shopLatitude;
	private String shopName;
	private ArrayList<Authz> shopIdentificationType;	// 认证
	private String shopLogoPath;
	private String shopAddress;
	private String shopDescription;
	private ArrayList<BusinessType2> shopBusinessType;	// 经营类型
	private ArrayList<ImgPath> shopImgPath;
	private String shopLitimgPath;	// 缩略图
	private String shopPhone;
	private String shopMobile;
	private String shopContact;	// 联系人
	/**
	 * Not derived from the coordinates here; nothing recomputes it when longitude or latitude
	 * change, so whoever moves the shop must set it again.
	 */
	private double distance;	// 距离 (km)
	/**
	 * Both counters are kept as given; nothing here increments them.
	 */
	private int browsePoints;
	private int collectPoints;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public float getShopLevel() {
		return shopLevel;
	}

	public void setShopLevel(float shopLevel) {
		this.shopLevel = shopLevel;
	}

	public float getShopLongitude() {
		return shopLongitude;
	}

	public void setShopLongitude(float shopLongitude) {
		this.shopLongitude = shopLongitude;
	}

	public float getShopLatitude() {
		return shopLatitude;
	}

	public void setShopLatitude(float shopLatitude) {
		this.shopLatitude = shopLatitude;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	/**
	 * Returns the stored list itself; the setter stores the list it is passed without copying, so
	 * the shop and the caller share it afterwards.
	 */
	public ArrayList<Authz> getShopIdentificationType() {
		return shopIdentificationType;
	}

	public void setShopIdentificationType(ArrayList<Authz> shopIdentificationType) {
		this.shopIdentificationType = shopIdentificationType;
	}

	public String getShopLogoPath() {
		return shopLogoPath;
	}

	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopDescription() {
		return shopDescription;
	}

	public void setShopDescription(String shopDescription) {
		this.shopDescription = shopDescription;
	}

	public ArrayList<BusinessType2> getShopBusinessType() {
		return shopBusinessType;
	}

	public void setShopBusinessType(ArrayList<BusinessType2> shopBusinessType) {
		this.shopBusinessType = shopBusinessType;
	}

	public ArrayList<ImgPath> getShopImgPath() {
		return shopImgPath;
	}

	public void setShopImgPath(ArrayList<ImgPath> shopImgPath) {
		this.shopImgPath = shopImgPath;
	}

	public String getShopLitimgPath() {
		return shopLitimgPath;
	}

	public void setShopLitimgPath(String shopLitimgPath) {
		this.shopLitimgPath = shopLitimgPath;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public void setShopPhone(String shopPhone) {
		this.shopPhone = shopPhone;
	}

	public String getShopMobile() {
		return shopMobile;
	}

	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}

	public String getShopContact() {
		return shopContact;
	}

	public void setShopContact(String shopContact) {
		this.shopContact = shopContact;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getBrowsePoints() {
		return browsePoints;
	}

	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}

	public int getCollectPoints() {
		return collectPoints;
	}

	public void setCollectPoints(int collectPoints) {
		this.collectPoints = collectPoints;
	}
}
