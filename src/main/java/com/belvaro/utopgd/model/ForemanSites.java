/*
 * Describes one construction site as a serializable bean: the site and its foreman, location,
 * size, cost, status, distance, an update stamp and the site's picture data. The picture data
 * comes in two parallel forms, a typed list of phase records and a list of generic maps, and
 * nothing here keeps the two in step. Every instance field has a plain getter/setter pair and no
 * other logic. Boxed fields (Integer, Double) can be null, while primitive ones default to 0.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ForemanSites implements Serializable{
	
	private static final long serialVersionUID = 1L;
	// 工地ID
	private Integer foremanSitesId;
	// 小区名
	private String villageName;
	//工地图片
	private String sitesPic;
	// 房屋
	private String roomNumber;
	//工长id
	private Integer foremanId;
	// 工地状态
	private int stieStatus;
	// 工长名字
	private String foremanName;
	// x-coord
	private Double longitude;
	// y-coord
	private Double latitude;
	//面积
	private Double acreage;
	//造价
	private double buildingCost;
	//工长头像
	private String foremanIconPath;
	//更新时间
	private long updateDate;
	//距离
	private int distance;
	//施工阶段数量
	private int projectLimit;
	//项目主阶段与子阶段集合
	private List<ForemanSitesPics> foremanSitesPics;
	//综合 集合
	private List<Map<String, Object>> foremanSitesPicVos;
	
	/**
	 * Returns the stored list of maps as is; entries are untyped Objects, so readers must cast
	 * each value themselves.
	 */
	public List<Map<String, Object>> getForemanSitesPicVos() {
		return foremanSitesPicVos;
	}
	public void setForemanSitesPicVos(List<Map<String, Object>> foremanSitesPicVos) {
		this.foremanSitesPicVos = foremanSitesPicVos;
	}
	/**
	 * Returns the shared list reference, or null if never set.
	 */
	public List<ForemanSitesPics> getForemanSitesPics() {
		return foremanSitesPics;
	}
	public void setForemanSitesPics(List<ForemanSitesPics> foremanSitesPics) {
		this.foremanSitesPics = foremanSitesPics;
	}
	public String getForemanIconPath() {
		return foremanIconPath;
	}
	public void setForemanIconPath(String foremanIconPath) {
		this.foremanIconPath = foremanIconPath;
	}
	/**
	 * Boxed Integer: assigning the result to an int auto-unboxes it and throws
	 * NullPointerException when the id was never set.
	 */
	public Integer getForemanSitesId() {
		return foremanSitesId;
	}
	public void setForemanSitesId(Integer foremanSitesId) {
		this.foremanSitesId = foremanSitesId;
	}
	public int getProjectLimit() {
		return projectLimit;
	}
	public void setProjectLimit(int projectLimit) {
		this.projectLimit = projectLimit;
	}
	/**
	 * Site status is a primitive int that defaults to 0.
	 */
	public int getStieStatus() {
		return stieStatus;
	}
	public void setStieStatus(int stieStatus) {
		this.stieStatus = stieStatus;
	}
	public String getRoomNumber() {
		return roomNumber;
	}
	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}
	public String getSitesPic() {
		return sitesPic;
	}
	public void setSitesPic(String sitesPic) {
		this.sitesPic = sitesPic;
	}

	/**
	 * Distance is stored as given; nothing here computes it from longitude and latitude.
	 */
	public int getDistance() {
		return distance;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	/**
	 * Stamp is a long stored as given, 0 when unset.
	 */
	public long getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}
	public String getForemanName() {
		return foremanName;
	}
	public void setForemanName(String foremanName) {
		this.foremanName = foremanName;
	}
	/**
	 * Coordinates are boxed Doubles, so arithmetic on an unset value unboxes null and throws
	 * NullPointerException.
	 */
	public Double getLongitude() {
		return longitude;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	public Double getLatitude() {
		return latitude;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public String getVillageName() {
		return villageName;
	}
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	/**
	 * acreage is a nullable Double, while buildingCost below is a primitive double that reads 0.0
	 * when unset.
	 */
	public Double getAcreage() {
		return acreage;
	}
	public void setAcreage(Double acreage) {
		this.acreage = acreage;
	}
	public double getBuildingCost() {
		return buildingCost;
	}
	public void setBuildingCost(double buildingCost) {
		this.buildingCost = buildingCost;
	}

	/**
	 * Nullable Integer, unlike the int foreman id in Foreman, so a mapping between the two must
	 * handle null.
	 */
	public Integer getForemanId() {
		return foremanId;
	}
	public void setForemanId(Integer foremanId) {
		this.foremanId = foremanId;
	}
	

}
