/*
 * Groups one shop's cart entries for a buyer: shop identity and contact details, the list of
 * goods, a selection flag and a message. Fields are set and read through plain accessors; nothing
 * derives totals or keeps the flag consistent with the goods.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;

public class GoodsCarBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String buyerid;
	private String shopId;
	private String shopLogoPath;
	private String shopName;
	private List<GoodsInfo> cartGoodsDetails;
	/**
	 * Under JavaBeans naming the accessors getChecked/setChecked define a property called
	 * "checked"; tools that go by accessors see that name, not the field name.
	 */
	private boolean isChecked;
	private String shopMobile;
	private String message;
	
	public String getMessage() {
		return message;
		
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getShopMobile() {
		return shopMobile;
	}
	public void setShopMobile(String shopMobile) {
		this.shopMobile = shopMobile;
	}
	public boolean getChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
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

	public String getBuyerid() {
		return buyerid;
	}

	public void setBuyerid(String buyerid) {
		this.buyerid = buyerid;
	}
	/**
	 * Returns the stored list itself, or null if never set.
	 */
	public List<GoodsInfo> getCartGoodsDetails() {
		return cartGoodsDetails;
	}
	public void setCartGoodsDetails(List<GoodsInfo> cartGoodsDetails) {
		this.cartGoodsDetails = cartGoodsDetails;
	}
	
}
