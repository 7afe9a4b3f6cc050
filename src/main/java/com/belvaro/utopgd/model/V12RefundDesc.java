package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Detail of one service refund (V12RespRefundDesc.refund): a V12Refund with its order, reason and
 * images.
 */
public class V12RefundDesc extends V12Refund {
	/**
	 * No setters; these values are only read.
	 */
	private String orderCode;
	private String orderDate;
	private int servantRoleId;
	private String refundReason;
	private List<String> imags;	// 凭证图片

	public String getOrderCode() {
		return orderCode;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public int getServantRoleId() {
		return servantRoleId;
	}

	public String getRefundReason() {
		return refundReason;
	}

	/**
	 * Returns the list object itself, so changes made to it change this refund.
	 */
	public List<String> getImags() {
		return imags;
	}
}
