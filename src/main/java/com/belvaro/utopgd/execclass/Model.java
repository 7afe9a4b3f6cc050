package com.belvaro.utopgd.execclass;

/**
 * 筛选菜单的数据
 */
public class Model {

	/** 小工列表的排序菜单; 第i项(从0起)对应sortType i+1: 1附近, 2日工资, 3从业时间 */
	public static final String[] SHOPLIST_THREELIST = { "附近", "日工资", "从业时间" };
}
