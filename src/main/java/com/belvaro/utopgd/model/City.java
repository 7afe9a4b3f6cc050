package com.belvaro.utopgd.model;

/**
 * One city of the online city list (RespOnlieCity.cityList). A row whose groupName is set is shown
 * as a group header by CityListAdapter; cityAcronym orders and indexes the list.
 */
public class City {
	private String cityCode;
	private String cityName;
	private String cityAcronym;	// 拼音首字母
	/**
	 * Leave null on ordinary rows, since a set value turns the row into a header.
	 */
	private String groupName;	// 分组名

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityAcronym() {
		return cityAcronym;
	}

	public String getGroupName() {
		return groupName;
	}
}
