/*
 * Mutable record of one decoration project line: a name, integer codes for house type, style,
 * grade and content, two more integer fields IsPrice and IsFormula, and price, unit, formula and
 * description held as text. Unlike DecorationProjectItem it does not implement Serializable, and
 * here price and formula are Strings rather than floats.
 */
package com.belvaro.utopgd.model;

//装修项目
public class DecorationProject {
	String ProjectName;					//项目名称
	int HouseType;         				//户型
	int StyleType;         				//风格
	int GradeType;         				//档次
	
	int ContentType;       				//内容
	int IsPrice;           				//计价
	int IsFormula;         				//计算
	String ThePrice;       			//价格
	
	String TheUnit;   	   				//单位
	String TheFormula;					//计算公式
	
	String TheDesc;						//工艺描述
	
	
	public int getGradeType() {
		return GradeType;
	}
	/**
	 * As in every setter here, the parameter differs from the field only in case, so the bare
	 * assignment reaches the field; if a parameter were renamed to match its field exactly, the
	 * assignment would set the parameter to itself and leave the field unchanged.
	 */
	public void setGradeType(int gradeType) {
		GradeType = gradeType;
	}
	public int getContentType() {
		return ContentType;
	}
	public void setContentType(int contentType) {
		ContentType = contentType;
	}
	public int getHouseType() {
		return HouseType;
	}
	public void setHouseType(int houseType) {
		HouseType = houseType;
	}
	public int getStyleType() {
		return StyleType;
	}
	public void setStyleType(int styleType) {
		StyleType = styleType;
	}
	public int getIsPrice() {
		return IsPrice;
	}
	public void setIsPrice(int isPrice) {
		IsPrice = isPrice;
	}
	public int getIsFormula() {
		return IsFormula;
	}
	public void setIsFormula(int isFormula) {
		IsFormula = isFormula;
	}
	public String getProjectName() {
		return ProjectName;
	}
	public void setProjectName(String projectName) {
		ProjectName = projectName;
	}
	public String getThePrice() {
		return ThePrice;
	}
	public void setThePrice(String thePrice) {
		ThePrice = thePrice;
	}
	public String getTheUnit() {
		return TheUnit;
	}
	public void setTheUnit(String theUnit) {
		TheUnit = theUnit;
	}
	public String getTheFormula() {
		return TheFormula;
	}
	public void setTheFormula(String theFormula) {
		TheFormula = theFormula;
	}
	public String getTheDesc() {
		return TheDesc;
	}
	public void setTheDesc(String theDesc) {
		TheDesc = theDesc;
	}
}
