package com.belvaro.utopgd.model;

/**
 * One row of the home page's subject list (MainSubjectAdapter): colours are "#RRGGBB" strings for
 * Color.parseColor, iconR a drawable resource id.
 */
public class MainSubject {
	private String name;
	private int iconR;
	private String bgColor;
	private String textColor;

	public String getName() {
		return name;
	}

	public int getIconR() {
		return iconR;
	}

	/**
	 * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so keep the
	 * "#RRGGBB" form.
	 */
	public String getBgColor() {
		return bgColor;
	}

	public String getTextColor() {
		return textColor;
	}
}
