/*
 * Serializable record of one booking: its date and state, the client's identity, contact details
 * and site photos, the assigned provider and role, an address split into province, city, district
 * and estate, and the list of flow phases. Every scalar value, ids and counts included, is a
 * String, so parsing into numbers falls to the callers.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;

public class BookBean implements Serializable{

	/**
	 * Fixed at 1 so that serialized instances stay readable across compatible field changes;
	 * changing it makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 预约时间
     */
	private String bookDate;
	/**
	 * 预约状态
	 */
	private String bookState;
	/**
	 * 预约状态id
	 */
	private String bookStateId;
	/**
	 * 小区名称
	 */
	private String villageName;
	/**
	 * 订单id
	 */
	private String id;
	/**
	 * 预约业主id
	 */
	private String clientID;
	/**
	 * 预约业主logo
	 */
	private String clientLogo;
	/**
	 * 预约业主手机号码
	 */
	private String clientMobile;
	/**
	 * 预约业主名称
	 */
	private String clientName;
	/**
	 * 装修面积
	 */
	private String decorateArea;
	/**
	 * 工长id
	 */
	private String serviceProviderId;
	/**
	 * 工长名称
	 */
	private String serviceProviderName;
	/**
	 * 工长电话
	 */
	private String serviceProviderTel;
	/**
	 * 装修角色id
	 */
	private String servantRoleId;
	/**
	 * 装修角色名称
	 */
	private String servantRoleName;
	/**
	 * 预约业主的装修现场图片
	 */
	private List<String> clientImgs;
	/**
	 * 剩余的可预约次数
	 */
	private String bookRemainDate;
	/**
	 * 预约天数描述
	 */
	private String description;
	/**
	 * 省份名称
	 */
	private String provinceName;
	/**
	 * 城市名称
	 */
	private String cityName;
	/**
	 * 城区名称
	 */
	private String areaName;
	/**
	 * 小区地址
	 */
	private String villageAddress;
	/**
	 * 订单流程
	 */
	private List<FlowPhases> orderFlowPhases;
	
	
	public String getBookDate() {
		return bookDate;
	}
	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}
	public String getBookState() {
		return bookState;
	}
	public void setBookState(String bookState) {
		this.bookState = bookState;
	}
	/**
	 * The state id and bookState are separate fields that no setter keeps in step, so code that
	 * changes one must change the other itself.
	 */
	public String getBookStateId() {
		return bookStateId;
	}
	public void setBookStateId(String bookStateId) {
		this.bookStateId = bookStateId;
	}
	public String getClientID() {
		return clientID;
	}
	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
	public String getClientLogo() {
		return clientLogo;
	}
	public void setClientLogo(String clientLogo) {
		this.clientLogo = clientLogo;
	}
	public String getClientMobile() {
		return clientMobile;
	}
	public void setClientMobile(String clientMobile) {
		this.clientMobile = clientMobile;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	/**
	 * The area is text as well; a value such as 89.5 must be parsed by the caller before it is
	 * used in any calculation.
	 */
	public String getDecorateArea() {
		return decorateArea;
	}
	public void setDecorateArea(String decorateArea) {
		this.decorateArea = decorateArea;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getServiceProviderId() {
		return serviceProviderId;
	}
	public void setServiceProviderId(String serviceProviderId) {
		this.serviceProviderId = serviceProviderId;
	}
	public String getServiceProviderName() {
		return serviceProviderName;
	}
	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}
	public String getServiceProviderTel() {
		return serviceProviderTel;
	}
	public void setServiceProviderTel(String serviceProviderTel) {
		this.serviceProviderTel = serviceProviderTel;
	}
	public String getVillageName() {
		return villageName;
	}
	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}
	public String getServantRoleId() {
		return servantRoleId;
	}
	public void setServantRoleId(String servantRoleId) {
		this.servantRoleId = servantRoleId;
	}
	public String getServantRoleName() {
		return servantRoleName;
	}
	public void setServantRoleName(String servantRoleName) {
		this.servantRoleName = servantRoleName;
	}
	/**
	 * Returns the stored list reference itself, so adding or removing items through it changes
	 * this bean's photo list; it is null until setClientImgs is called.
	 */
	public List<String> getClientImgs() {
		return clientImgs;
	}
	/**
	 * Keeps the caller's list rather than a copy; for the bean to serialize, the list
	 * implementation passed here must itself be serializable.
	 */
	public void setClientImgs(List<String> clientImgs) {
		this.clientImgs = clientImgs;
	}
	/**
	 * Shares the list the same way as the image list; its FlowPhases elements are Serializable, so
	 * the whole phase list can travel with the bean when it is serialized.
	 */
	public List<FlowPhases> getOrderFlowPhases() {
		return orderFlowPhases;
	}
	public void setOrderFlowPhases(List<FlowPhases> orderFlowPhases) {
		this.orderFlowPhases = orderFlowPhases;
	}
	/**
	 * Holds this value as text, so callers must parse it before doing arithmetic and must handle
	 * null or non-numeric content.
	 */
	public String getBookRemainDate() {
		return bookRemainDate;
	}
	public void setBookRemainDate(String bookRemainDate) {
		this.bookRemainDate = bookRemainDate;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getVillageAddress() {
		return villageAddress;
	}
	public void setVillageAddress(String villageAddress) {
		this.villageAddress = villageAddress;
	}
	
}
