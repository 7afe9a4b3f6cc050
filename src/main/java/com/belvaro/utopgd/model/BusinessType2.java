package com.belvaro.utopgd.model;

/**
 * A business type of a shop (Shop.shopBusinessType, stored as JSON by T_MyShop): the same thing as
 * BusinessBean, under the name the shop code uses.
 */
public class BusinessType2 extends BusinessBean {
	/**
	 * Its own UID. This subclass adds no fields to BusinessBean.
	 */
	private static final long serialVersionUID = 1L;
}
