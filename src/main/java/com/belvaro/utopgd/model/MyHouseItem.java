package com.belvaro.utopgd.model;

/**
 * One cost share of the budget result (UTopYSFXActivity, AdapterMyhouse): a room name, its price
 * text and its share of the total in whole percent.
 */
public class MyHouseItem {
	private String name;
	private String price;
	/**
	 * For example, a room costing 3000 of a 12000 total has 25.
	 */
	private int bili;	// 比例 (%)

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getBili() {
		return bili;
	}

	public void setBili(int bili) {
		this.bili = bili;
	}
}
