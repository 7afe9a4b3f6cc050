/*
 * Serializable holder for one area's code, display name and an int flag, with a getter and setter
 * for each field and no checks, so any values are kept exactly as given.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * 行政区域(区县)；也用作筛选列表的一项，flag为1表示选中
 */
public class AdminAreasBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String areaCode;
	private String areaName;
	private int flag;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
