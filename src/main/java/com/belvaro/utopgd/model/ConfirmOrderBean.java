package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;

/**
 * Goods order handed to the cashier (V12UtopCashier, "orderInfo" extra): the confirm-order
 * answer's shopOrder, or one built for an existing order with flag 2. Serializable, as it travels in an
 * Intent.
 */
public class ConfirmOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int flag;	// 2: pay an existing order
	private String orderCode;	// 订单编号
	/**
	 * Not initialised here, so it stays null until set.
	 */
	private List<String> orderIds;	// 订单id
	/**
	 * A double, so sums like 0.1 + 0.2 give 0.30000000000000004. Format it before showing it.
	 */
	private double totalMoney;	// 总金额

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public List<String> getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(List<String> orderIds) {
		this.orderIds = orderIds;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}
}
