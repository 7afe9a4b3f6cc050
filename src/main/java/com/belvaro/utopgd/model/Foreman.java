/*
 * Holds one foreman's profile as a serializable bean: identity, contact details, rating, skills,
 * sample work images, a price range, two counters, an appointment count and an appointment state.
 * Every instance field is private and is reached only through a getter/setter pair that stores or
 * returns the value unchanged, so the object has no logic and needs no call order. The two list
 * fields hold maps whose keys and values are chosen by whoever fills the bean.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Foreman implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized Foreman
	 * objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	// 工长id
	private int foremanId;
	//工长姓名
	private String nickName;
	//工长头像
	private String foremanIconPath;
	//工长电话号
	private String foremanMobile;
	//工长经验
	private String foremanExperience;
	//工长地址
	private String address;
	//工长星级
	private float foremanLevel;
	//工长能力
	private List<Map<String,Integer>> foremanAuthzs;
	//工长介绍
	private String foremanDesc;
	//工长作业照片
	private List<Map<String,String>> foremanImagesPath;
	//工长价格最小值
	private float priceMin;
	//工长价格最大值
	private float priceMax;
	/**
	 * Plain int counters that stay 0 until set; nothing in this class increments them.
	 */
	private int collectPoints;
	private int browsePoints;
	//预约数量
	private int appointmentNum;
	//预约工长状态
	private int state;
	/**
	 * foremanId is a primitive int, so an unset id reads as 0 and cannot be told apart from a real
	 * id of 0.
	 */
	public int getForemanId() {
		return foremanId;
	}
	public void setForemanId(int foremanId) {
		this.foremanId = foremanId;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getForemanIconPath() {
		return foremanIconPath;
	}
	public void setForemanIconPath(String foremanIconPath) {
		this.foremanIconPath = foremanIconPath;
	}
	public String getForemanMobile() {
		return foremanMobile;
	}
	public void setForemanMobile(String foremanMobile) {
		this.foremanMobile = foremanMobile;
	}
	public String getForemanExperience() {
		return foremanExperience;
	}
	public void setForemanExperience(String foremanExperience) {
		this.foremanExperience = foremanExperience;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public float getForemanLevel() {
		return foremanLevel;
	}
	public void setForemanLevel(float foremanLevel) {
		this.foremanLevel = foremanLevel;
	}
	/**
	 * Returns the stored list itself, or null if never set, so changes made through it alter this
	 * object.
	 */
	public List<Map<String, Integer>> getForemanAuthzs() {
		return foremanAuthzs;
	}
	public void setForemanAuthzs(List<Map<String, Integer>> foremanAuthzs) {
		this.foremanAuthzs = foremanAuthzs;
	}
	public String getForemanDesc() {
		return foremanDesc;
	}
	public void setForemanDesc(String foremanDesc) {
		this.foremanDesc = foremanDesc;
	}
	/**
	 * Same sharing as the skills list: the returned list is the stored reference, not a copy.
	 */
	public List<Map<String, String>> getForemanImagesPath() {
		return foremanImagesPath;
	}
	public void setForemanImagesPath(List<Map<String, String>> foremanImagesPath) {
		this.foremanImagesPath = foremanImagesPath;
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
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getAppointmentNum() {
		return appointmentNum;
	}
	public void setAppointmentNum(int appointmentNum) {
		this.appointmentNum = appointmentNum;
	}
	/**
	 * Prices are floats, so a value like 19.9 is held as the nearest binary float; compare with a
	 * tolerance rather than ==. The setters do not check that priceMin is at most priceMax.
	 */
	public float getPriceMin() {
		return priceMin;
	}
	public void setPriceMin(float priceMin) {
		this.priceMin = priceMin;
	}
	public float getPriceMax() {
		return priceMax;
	}
	public void setPriceMax(float priceMax) {
		this.priceMax = priceMax;
	}
	
	
	
}
