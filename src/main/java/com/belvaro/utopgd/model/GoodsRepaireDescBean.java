/*
 * Read-only holder for one after-sale request detail: shop, state and its text, the one goods item
 * concerned, reason, creation date, order total and evidence images, with no setters.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Detail of one after-sale (repair) request (RespGoodsRepaireDesc.afterSaleDetails); the shop id
 * key is spelled shopID here.
 */
public class GoodsRepaireDescBean {
	/**
	 * Spelled shopID, so its getter is getShopID, unlike getShopId on the order and refund beans;
	 * code that works across them must use each name.
	 */
	private String shopID;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	private int state;
	private String stateName;
	/**
	 * The goods fields describe a single item directly, not a list of lines as in the refund
	 * detail.
	 */
	private String goodsName;
	private String goodsLogo;
	private String goodsColor;
	private String goodsModel;
	private String reason;
	/**
	 * createDate stays text; nothing here parses or checks it.
	 */
	private String createDate;
	private double orderTotalMoney;
	private List<String> evidenceImages;

	public String getShopID() {
		return shopID;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopLogoPath() {
		return shopLogoPath;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public int getState() {
		return state;
	}

	public String getStateName() {
		return stateName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsLogo() {
		return goodsLogo;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public String getGoodsModel() {
		return goodsModel;
	}

	public String getReason() {
		return reason;
	}

	public String getCreateDate() {
		return createDate;
	}

	public double getOrderTotalMoney() {
		return orderTotalMoney;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this request.
	 */
	public List<String> getEvidenceImages() {
		return evidenceImages;
	}
}
