package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * One goods line of a shop's cart group (GoodsCarBean.cartGoodsDetails); sent back to the
 * server as JSON when the order is confirmed.
 */
public class GoodsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * An int, while goodsId is a String. The two ids are not interchangeable.
	 */
	private int cartId;	// 购物车id
	private String goodsId;
	private String goodsName;
	private String goodsUrl;	// 商品图片
	private String goodsColor;
	private String goodsModel;	// 规格
	private double goodsPrice;
	private int goodsCount;
	private double shipFee;	// 运费
	/**
	 * Java's default false applies when nothing sets it, so such a line starts unchecked.
	 */
	private boolean isChecked;

	public int getCartId() {
		return cartId;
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
	 * Stores any value, with no range check here. Only the count and checked state can change.
	 */
	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public double getShipFee() {
		return shipFee;
	}

	/**
	 * Named getChecked/setChecked like GoodsCarBean, over the field isChecked.
	 */
	public boolean getChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
