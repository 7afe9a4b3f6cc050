package com.belvaro.utopgd.model;

/**
 * One goods line of a refund or after-sale list row (GoodsRefundBean.shopGoods,
 * GoodsRepaireBean.shopGoodsBuyersVersionVoes).
 */
public class RefundGoodsInfo {
	private String goodsName;
	/**
	 * Named goodsPicUrl here and goodsLogo in RefundGoodses, so the two types are not
	 * interchangeable.
	 */
	private String goodsPicUrl;
	private String goodsColor;
	private String goodsModel;

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPicUrl() {
		return goodsPicUrl;
	}

	public String getGoodsColor() {
		return goodsColor;
	}

	public String getGoodsModel() {
		return goodsModel;
	}
}
