/*
 * Stores one house record as five int fields: an id, spec, type, decor and decor grade, each
 * behind a plain getter and setter. The code meaning of each int is decided by callers.
 */
package com.belvaro.utopgd.model;

public class MyHouse {
	
	private int ID;
	private int houseSpec;
	private int houseType;
	private int decor;
	private int decorGrade;
	
	public int getID() {
		return ID;
	}
	/**
	 * The parameter iD differs in case from the field ID, so the plain assignment targets the
	 * field without needing this.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public int getHouseSpec() {
		return houseSpec;
	}
	public void setHouseSpec(int houseSpec) {
		this.houseSpec = houseSpec;
	}
	public int getHouseType() {
		return houseType;
	}
	public void setHouseType(int houseType) {
		this.houseType = houseType;
	}
	public int getDecor() {
		return decor;
	}
	public void setDecor(int decor) {
		this.decor = decor;
	}
	public int getDecorGrade() {
		return decorGrade;
	}
	public void setDecorGrade(int decorGrade) {
		this.decorGrade = decorGrade;
	}
	
	

}
