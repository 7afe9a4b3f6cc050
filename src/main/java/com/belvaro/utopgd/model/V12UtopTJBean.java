/*
 * Data holder for one picture entry: its path, name and description, area and quoted price, browse
 * count, owning designer id, two region labels and a type tag. Only type is set at construction;
 * every other field is filled through its setter.
 */
package com.belvaro.utopgd.model;

/**
 * 首页返回给客户端的Json数据的类
 */
public class V12UtopTJBean {
	
	/**
	 * TYPE_FM and TYPE_ZP are the two named values for type, but neither the constructor nor
	 * setType checks its argument, so any int is accepted.
	 */
	public final static int	TYPE_FM			= 1;
	public final static int	TYPE_ZP		= 2;
	
	private float buildingArea;    	// 房屋面积
	private float price;    		// 设计师报价
	
	
	private int type;
	private int designerId;
	private String drawOwn;    		// 所属客户区域
	private String namOwn;    		// 所属风格区域
	private int browNum;  			// 浏览量
	private String drawName;  		// 图片名称
	
	private String drawDesc;  		// 图片介绍
	private String drawPath;  		// 图片路径
	private String doorModel;
	
	/**
	 * There is no no-argument constructor, so every instance must be created with a type; the
	 * other fields start as 0, 0.0f or null.
	 */
	public V12UtopTJBean(int type){
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getDesignerId() {
		return designerId;
	}
	public void setDesignerId(int designerId) {
		this.designerId = designerId;
	}
	public String getDrawOwn() {
		return drawOwn;
	}
	public void setDrawOwn(String drawOwn) {
		this.drawOwn = drawOwn;
	}
	public String getNamOwn() {
		return namOwn;
	}
	public void setNamOwn(String namOwn) {
		this.namOwn = namOwn;
	}
	public int getBrowNum() {
		return browNum;
	}
	public void setBrowNum(int browNum) {
		this.browNum = browNum;
	}
	public String getDrawName() {
		return drawName;
	}
	public void setDrawName(String drawName) {
		this.drawName = drawName;
	}
	public String getDrawDesc() {
		return drawDesc;
	}
	public void setDrawDesc(String drawDesc) {
		this.drawDesc = drawDesc;
	}
	public String getDrawPath() {
		return drawPath;
	}
	public void setDrawPath(String drawPath) {
		this.drawPath = drawPath;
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

}
