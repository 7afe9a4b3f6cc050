/*
 * Groups a classification id and name with its list of BusinessBean entries, using package-private
 * fields and plain accessors.
 */
package com.belvaro.utopgd.model;

import java.util.ArrayList;

/**
 * M分类下的业务类型
 *
 */
public class MClassificationBusiness {
	int classfiedId;
	String classfiedName;
	/**
	 * Declared as ArrayList rather than List, so the setter accepts only ArrayList instances.
	 */
	ArrayList<BusinessBean> businessTypeList;
	public int getClassfiedId() {
		return classfiedId;
	}
	public void setClassfiedId(int classfiedId) {
		this.classfiedId = classfiedId;
	}
	public String getClassfiedName() {
		return classfiedName;
	}
	public void setClassfiedName(String classfiedName) {
		this.classfiedName = classfiedName;
	}
	public ArrayList<BusinessBean> getBusinessTypeList() {
		return businessTypeList;
	}
	public void setBusinessTypeList(ArrayList<BusinessBean> businessTypeList) {
		this.businessTypeList = businessTypeList;
	}
	
	
}
