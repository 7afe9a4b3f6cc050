/*
 * Carries one after-sale repair request: the shop, the after-sale and shop-order ids, a numeric
 * state with its display name, a time string, a total amount and the goods involved. It does not
 * implement Serializable and has only plain accessors, so every value is whatever the builder set.
 * The goods list uses the same RefundGoodsInfo type as the refund bean.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * 维修保养
 */
public class GoodsRepaireBean {
     private String shopId; //店id
     private String shopName;
     private String afterSaleId; //售后Id
     private String shopLogoPath;
     /**
      * Nullable Integer; stateName below is set separately and is not derived from it.
      */
     private Integer state; //申请的状态
     private String stateName;
     /**
      * The time is a String stored as given, with no parsing or format check here.
      */
     private String updateTime;
     /**
      * totalMoney is a nullable Double that is not computed from the goods list.
      */
     private Double totalMoney;
     private String shopOrderId;
     private List<RefundGoodsInfo> shopGoodsBuyersVersionVoes;
     
	public String getAfterSaleId() {
		return afterSaleId;
	}
	public void setAfterSaleId(String afterSaleId) {
		this.afterSaleId = afterSaleId;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getStateName() {
		return stateName;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getShopLogoPath() {
		return shopLogoPath;
	}
	public void setShopLogoPath(String shopLogoPath) {
		this.shopLogoPath = shopLogoPath;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public Double getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(Double totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getShopOrderId() {
		return shopOrderId;
	}
	public void setShopOrderId(String shopOrderId) {
		this.shopOrderId = shopOrderId;
	}
	/**
	 * Returns the stored list itself, or null if never set.
	 */
	public List<RefundGoodsInfo> getShopGoodsBuyersVersionVoes() {
		return shopGoodsBuyersVersionVoes;
	}
	public void setShopGoodsBuyersVersionVoes(List<RefundGoodsInfo> shopGoodsBuyersVersionVoes) {
		this.shopGoodsBuyersVersionVoes = shopGoodsBuyersVersionVoes;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
}
