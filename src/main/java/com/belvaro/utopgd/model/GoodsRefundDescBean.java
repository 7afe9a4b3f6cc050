/*
 * Read-only holder for one goods refund detail: shop contact data, state, type, reason and time,
 * two amounts, evidence images as strings and the refunded goods lines. With no setters, fields
 * are filled only by code that writes them directly. The getters return the stored lists
 * themselves, so changes made through them show here.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Detail of one goods refund (RespGoodsRefundDesc.shopRefundDetail).
 */
public class GoodsRefundDescBean {
	private String shopId;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	private int state;	// 1: the refund can still be cancelled
	private String stateName;
	private String refundTypeName;
	private String reason;
	private String refundTime;
	/**
	 * refundMoney is kept apart from orderTotalMoney; nothing here ties the refund to the order
	 * total or limits it to it.
	 */
	private double refundMoney;
	private double orderTotalMoney;
	private List<String> evidenceImages;	// 凭证图片
	private List<RefundGoodses> refundGoodses;

	public String getShopId() {
		return shopId;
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

	public String getRefundTypeName() {
		return refundTypeName;
	}

	public String getReason() {
		return reason;
	}

	public String getRefundTime() {
		return refundTime;
	}

	public double getRefundMoney() {
		return refundMoney;
	}

	public double getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public List<String> getEvidenceImages() {
		return evidenceImages;
	}

	public List<RefundGoodses> getRefundGoodses() {
		return refundGoodses;
	}
}
