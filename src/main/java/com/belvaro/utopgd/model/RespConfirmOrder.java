/*
 * Serializable holder pairing a result code with one ConfirmOrderBean.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class RespConfirmOrder implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int resCode;
	
	/**
	 * Package-private, so same-package code can reach it directly; object serialization fails if a
	 * non-null value here is not serializable.
	 */
	ConfirmOrderBean shopOrder;

	public int getResCode() {
		return resCode;
	}

	public void setResCode(int resCode) {
		this.resCode = resCode;
	}

	/**
	 * @return the shopOrder
	 */
	public ConfirmOrderBean getShopOrder() {
		return shopOrder;
	}

	/**
	 * @param shopOrder the shopOrder to set
	 */
	public void setShopOrder(ConfirmOrderBean shopOrder) {
		this.shopOrder = shopOrder;
	}
}
