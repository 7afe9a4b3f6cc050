package com.belvaro.utopgd.model;

/**
 * One row of T_MySearchKey: a search keyword and the orderId of the screen it belongs to; keyId is
 * the row key.
 */
public class MySearchKey {
	/**
	 * Has a setter but no getter, so the key is only written through this class.
	 */
	private int keyId;
	private String keyword;
	/**
	 * Not an order id: it tells which screen the keyword belongs to.
	 */
	private int orderId;

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
