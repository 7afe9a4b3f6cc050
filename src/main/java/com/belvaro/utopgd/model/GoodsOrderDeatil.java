package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * One goods line of a shop order (GoodsOrderBean.shopOrderDetailes); the misspelled name is the
 * type's name. Serializable, as it travels in an Intent to the comment screen.
 */
public class GoodsOrderDeatil implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifies this goods line, not the whole order. The line's shop is in shopId.
	 */
	private String orderDetailId;	// 订单详情id
	private String shopId;
	private String goodsId;
	private String goodsName;
	private String goodsUrl;
	private String goodsColor;
	private String goodsModel;
	private double goodsPrice;
	private int goodsCount;
	private int isExistApplyingRefund;	// 0: no refund request open
	private int isExistApplyingAfterSale;	// 0: no after-sale request open

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public String getShopId() {
		return shopId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public String getGoodsModel() {
		return goodsModel;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	/**
	 * Test against 0, not 1: any other value means a refund request is open.
	 */
	public int getIsExistApplyingRefund() {
		return isExistApplyingRefund;
	}

	/**
	 * The same rule as the refund flag: only 0 means no after-sale request is open.
	 */
	public int getIsExistApplyingAfterSale() {
		return isExistApplyingAfterSale;
	}
}
