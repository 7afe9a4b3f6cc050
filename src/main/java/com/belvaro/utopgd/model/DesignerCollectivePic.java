/*
 * Serializable description of one designer's image set: a featured flag, view points, designer and
 * set ids, name, description, thumbnail path, list of rendering paths, layout, area, price, frame
 * name and share address. Every field but hasFM starts at its Java default; hasFM starts true, so
 * a freshly built instance claims a fill image until setHasFM(false) is called.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;

/**
 * 设计师集合图信息
 */
public class DesignerCollectivePic implements Serializable {
	private static final long serialVersionUID = 1L; //系列化id

	private boolean flag;				//是否主推
	
	private boolean hasFM = true;       // 是否有填充图
	
	private int browsePoints;			// 浏览点数
	private int designerId;				// 设计师id
	private int collectiveDrawingId;	// 集合图id
	private String collectiveDrawingName;// 集合图名称
	private String description;			// 集合图描述
	private String narrowImgPath;		// 缩略图	
	private List<String> rendreingsList;// 效果图路径集合
	
	
	
	private String doorModel;           // 户型
	private float buildingArea;			// 建筑面积
	private float price;               // 价格
	private String frameName;          // 排框名称
	
	
	private String shareUrl;           // 分享地址
	




	public boolean getFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	/**
	 * On deserialization the stored value replaces the true from the initializer, because field
	 * initializers do not run for a Serializable class being read back.
	 */
	public boolean isHasFM() {
		return hasFM;
	}
	public void setHasFM(boolean hasFM) {
		this.hasFM = hasFM;
	}
	public int getBrowsePoints() {
		return browsePoints;
	}
	public void setBrowsePoints(int browsePoints) {
		this.browsePoints = browsePoints;
	}
	public int getDesignerId() {
		return designerId;
	}
	public void setDesignerId(int designerId) {
		this.designerId = designerId;
	}
	public String getCollectiveDrawingName() {
		return collectiveDrawingName;
	}
	public void setCollectiveDrawingName(String collectiveDrawingName) {
		this.collectiveDrawingName = collectiveDrawingName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getNarrowImgPath() {
		return narrowImgPath;
	}
	public void setNarrowImgPath(String narrowImgPath) {
		this.narrowImgPath = narrowImgPath;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this object; it is null
	 * until set, and serialization needs the list implementation to be serializable.
	 */
	public List<String> getRendreingsList() {
		return rendreingsList;
	}
	public void setRendreingsList(List<String> rendreingsList) {
		this.rendreingsList = rendreingsList;
	}
	public int getCollectiveDrawingId() {
		return collectiveDrawingId;
	}
	public void setCollectiveDrawingId(int collectiveDrawingId) {
		this.collectiveDrawingId = collectiveDrawingId;
	}
	public String getDoorModel() {
		return doorModel;
	}
	public void setDoorModel(String doorModel) {
		this.doorModel = doorModel;
	}
	/**
	 * Area and price are floats that read 0.0 when unset, indistinguishable from a real zero;
	 * float keeps about seven significant digits, so a price of 123456.78 is stored as
	 * 123456.78125.
	 */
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
	public void setFrameName(String framdeName) {
		this.frameName = framdeName;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
