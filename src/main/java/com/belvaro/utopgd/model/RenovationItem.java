/*
 * Data holder for one renovation requirement: a numeric flow id plus floor space, community name,
 * decoration level, publish date, province, city, area and check state, all kept as Strings.
 * Accessors only store and return values, so unset Strings are null and flowId is 0.
 */
package com.belvaro.utopgd.model;

/** 
 * title:装修需求信息
 */
public class RenovationItem {

	/** 流程 ID **/
	private int    flowId;
	/** 楼层面积 **/
	private String floorSpace;
	/** 小区名称  **/
	private String biotopeName;
	/** 装修级别**/
	private String decorateLevel;
	/** 发布时间**/
	private String publishDate;
	/** 省名**/
	private String provinceName;
	/** 城市名 **/
	private String cityName;
	/** 区域名 **/
	private String areaName;
	/** 需求审核状态**/
	private String checkState;

	public int getFlowId() {
		return flowId;
	}

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	/**
	 * Floor space is a String, so no number parsing happens here; callers that need a number must
	 * handle null or non-numeric text.
	 */
	public String getFloorSpace() {
		return floorSpace;
	}

	public void setFloorSpace(String floorSpace) {
		this.floorSpace = floorSpace;
	}

	public String getBiotopeName() {
		return biotopeName;
	}

	public void setBiotopeName(String biotopeName) {
		this.biotopeName = biotopeName;
	}

	public String getDecorateLevel() {
		return decorateLevel;
	}

	public void setDecorateLevel(String decorateLevel) {
		this.decorateLevel = decorateLevel;
	}

	/**
	 * No date format is enforced; the text set is returned as is.
	 */
	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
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

	public String getCheckState() {
		return checkState;
	}

	public void setCheckState(String checkState) {
		this.checkState = checkState;
	}
}
