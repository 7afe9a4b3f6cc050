/*
 * Plain Serializable data holder for one rendering entry: designer name and image, rendering path
 * and height, layout, area, price, style, counters and share details. Each field is read and
 * written only through its getter and setter, with no checks, so whatever is set comes back
 * unchanged. Unset fields keep Java defaults (0, 0f or null), while isDelete and collectionCount
 * start at an explicit 0. getWidth is the one getter without a backing field.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class MyRenderings implements Serializable {
	/**
	 * Fixed stream version; changing it makes instances serialized before the change fail to read
	 * back with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String designerName;   //设计师
	private String designerImagePath;
	private int    rendreingsHeight;
	private String rendreingsPath;
	private int    choiceType;
	// 门型
	private String doorModel;
	/**
	 * Area and price are float, so only about seven significant digits survive: setting 1234567.89
	 * stores 1234567.875.
	 */
	private float  buildingArea;
	//总价
	private float  price;
	// 风格名
	private String frameName;
	private int    designerID;
	// 浏览数 
	private int    browserNum;
	// 方案收藏数
	private int    collectionNum;
	//  收藏名
	private String collectionName;
	//  描述
	private String description;
	/**
	 * Explicitly 0 at construction; setIsDelete stores any int without a range check.
	 */
	private int isDelete = 0;
	/**
	 * Static, so it returns the same 1L constant without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Kept apart from collectionNum; nothing here syncs the two, and each returns its own last set
	 * value.
	 */
	private int collectionCount = 0;
	private String shareUrl;
	private String imagePath;
	
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getDesignerName() {
		return designerName;
	}
	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}
	public String getDesignerImagePath() {
		return designerImagePath;
	}
	public void setDesignerImagePath(String designerImagePath) {
		this.designerImagePath = designerImagePath;
	}
	public int getRendreingsHeight() {
		return rendreingsHeight;
	}
	public void setRendreingsHeight(int rendreingsHeight) {
		this.rendreingsHeight = rendreingsHeight;
	}
	
	/**
	 * Always 200: there is no width field or setter, and the value does not depend on
	 * rendreingsHeight.
	 */
	public int getWidth() {
		return 200;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRendreingsPath() {
		return rendreingsPath;
	}
	public void setRendreingsPath(String rendreingsPath) {
		this.rendreingsPath = rendreingsPath;
	}
	public int getDesignerID() {
		return designerID;
	}
	public void setDesignerID(int designerID) {
		this.designerID = designerID;
	}
	
	
	public int getCollectionNum() {
		return collectionNum;
	}
	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}
	public int getBrowserNum() {
		return browserNum;
	}
	public void setBrowserNum(int browserNum) {
		this.browserNum = browserNum;
	}
	public String getCollectionName() {
		return collectionName;
	}
	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}
	public int getChoiceType() {
		return choiceType;
	}
	public void setChoiceType(int choiceType) {
		this.choiceType = choiceType;
	}
	public int getIsDelete() {
		return isDelete;
	}
	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
	public int getCollectionCount() {
		return collectionCount;
	}
	public void setCollectionCount(int collectionCount) {
		this.collectionCount = collectionCount;
	}
	public String getDoorModel() {
		return doorModel;
	}
	public void setDoorModel(String doorModel) {
		this.doorModel = doorModel;
	}
	public float getBuildingArea() {
		return buildingArea;
	}
	public void setBuildingArea(float buildingArea) {
		this.buildingArea = buildingArea;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getFrameName() {
		return frameName;
	}
	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
}
