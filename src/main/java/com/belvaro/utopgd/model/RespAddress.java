package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Address list response; status fields come from UTopBaseResp.
 */
public class RespAddress extends UTopBaseResp {

	/**
	 * Package-private with no default, so it stays null until set.
	 */
	List<AddressInfo> shopOrderAddressList;

	/**
	 * @return the shopOrderAddressList
	 */
	public List<AddressInfo> getShopOrderAddressList() {
		return shopOrderAddressList;
	}

	/**
	 * @param shopOrderAddressList the shopOrderAddressList to set
	 */
	public void setShopOrderAddressList(List<AddressInfo> shopOrderAddressList) {
		this.shopOrderAddressList = shopOrderAddressList;
	}
}
