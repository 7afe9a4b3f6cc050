/*
 * Data holder for one shop order: who and what it is, its state, shop, money, buyer and goods
 * lines. Only state and stateName have setters, so local status changes go through those two
 * alone. Every other field stays as it was first filled, since nothing else writes it.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * One shop order of the goods order list (RespGoodsOrder.orderList, RespGoodsOrderDesc.shopOrder),
 * with its goods lines in shopOrderDetailes.
 */
public class GoodsOrderBean {
	private String orderId;
	private String orderCode;	// 订单编号
	private int state;	// buttons: 1 pay/close, 2 cancel, 3 confirm receipt/cancel, 4 comment/refund/repair
	/**
	 * Display text for state, stored apart from it: setState does not touch this text, so a local
	 * status change should set both.
	 */
	private String stateName;
	private String shopId;
	private String shopName;
	private String shopLogoPath;
	private String shopPhone;
	/**
	 * The three amounts are stored as sent; nothing here checks that orderTotalMoney equals
	 * goodsTotalMoney plus shipFee.
	 */
	private double shipFee;	// 运费
	private double goodsTotalMoney;
	private double orderTotalMoney;
	private String createAt;	// 下单时间
	private String buyerName;
	private String buyerPhone;
	private String buyerAddress;
	private String userMessage;	// 买家留言
	private List<GoodsOrderDeatil> shopOrderDetailes;

	public String getOrderId() {
		return orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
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

	public String getShopName() {
		return shopName;
	}

	public String getShopLogoPath() {
		return shopLogoPath;
	}

	public String getShopPhone() {
		return shopPhone;
	}

	public double getShipFee() {
		return shipFee;
	}

	public double getGoodsTotalMoney() {
		return goodsTotalMoney;
	}

	public double getOrderTotalMoney() {
		return orderTotalMoney;
	}

	public String getCreateAt() {
		return createAt;
	}

	public String getBuyerName() {
		return buyerName;
	}

	public String getBuyerPhone() {
		return buyerPhone;
	}

	public String getBuyerAddress() {
		return buyerAddress;
	}

	public String getUserMessage() {
		return userMessage;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this order.
	 */
	public List<GoodsOrderDeatil> getShopOrderDetailes() {
		return shopOrderDetailes;
	}
}
