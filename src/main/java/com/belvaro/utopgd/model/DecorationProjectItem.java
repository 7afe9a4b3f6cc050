/*
 * Serializable line of a decoration project list, holding name, unit and description as text and
 * price and formula as floats, each with plain accessors.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

//装修项目清单
public class DecorationProjectItem implements Serializable{

	private static final long serialVersionUID = 1L;
	String ProjectName;	//项目名称
	/**
	 * As primitives, price and formula read 0.0 when never set, so an unset value cannot be told
	 * apart from a real zero.
	 */
	float ThePrice;		//价格
	float theFormula;	//计算公式
	String TheUnit;		//单位
	String TheDesc;		//工艺描述
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public float getThePrice() {
		return ThePrice;
	}
	public void setThePrice(float thePrice) {
		ThePrice = thePrice;
	}
	public float getTheFormula() {
		return theFormula;
	}
	public void setTheFormula(float theFormula) {
		this.theFormula = theFormula;
	}
	public String getTheUnit() {
		return TheUnit;
	}
	public void setTheUnit(String theUnit) {
		TheUnit = theUnit;
	}
	public String getTheDesc() {
		return TheDesc;
	}
	public void setTheDesc(String theDesc) {
		TheDesc = theDesc;
	}
}
