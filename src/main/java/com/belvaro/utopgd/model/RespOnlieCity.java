package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Online city list response (ID0041); the misspelled name is the type's name.
 */
public class RespOnlieCity extends UTopBaseResp {
	/**
	 * Not initialised here, so it is null until the response fills it.
	 */
	private List<City> cityList;

	public List<City> getCityList() {
		return cityList;
	}
}
