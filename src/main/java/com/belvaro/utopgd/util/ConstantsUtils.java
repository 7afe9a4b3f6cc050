/*
 * Holds mutable static strings shared across the app: the current province, city and area names
 * and codes, which start empty, plus preference key names and a square-metre unit label written in
 * HTML markup.
 */
package com.belvaro.utopgd.util;

public class ConstantsUtils
{
	// 所在省包括市区名
	public static String PROVINCE_NAME = "";
	public static String CITY_NAME = "";
	public static String AREA_NAME = "";
	// 所在省编码
	public static String PROVINCE_CODE = "";
	// 所在城市编码
	public static String CITY_CODE = "";
	// 所在区编码
	public static String AREA_CODE = "";
	// 由程序控制的键值常量
	public static String PROCAINFO = "procainfo";
	public static String NO_FIRST_STUDY_DECORATION = "no_first_study_decainfo";
	// 当前坐标
	public static String CURRLONGITUDE = "currentLongitude";
	public static String CURRLATITUE = "currentLatitude";
	public static String ACREAGEM = "m<small><small><sup>2</small></small>";

}
