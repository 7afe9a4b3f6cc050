/*
 * Read-only holder of one refunded goods line: name, logo image, colour and model, all strings
 * with no setters.
 */
package com.belvaro.utopgd.model;

/**
 * One goods line of a refund detail (GoodsRefundDescBean.refundGoodses).
 */
public class RefundGoodses {
	private String goodsName;
	private String goodsLogo;
	private String goodsColor;
	private String goodsModel;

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
}
