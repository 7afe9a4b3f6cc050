/*
 * Holds a record's int ID and theType, a Float theAcre and a theDesc string, each stored and
 * returned as given.
 */
package com.belvaro.utopgd.model;

public class T_MyHouseRecord {

	private int ID;
	private int theType;
	/**
	 * Unlike the int fields, theAcre is a boxed Float, so it can be null, and unboxing a null
	 * result throws NullPointerException.
	 */
	private Float theAcre;
	private String theDesc;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public Float getTheAcre() {
		return theAcre;
	}

	public void setTheAcre(Float theAcre) {
		this.theAcre = theAcre;
	}

	public int getTheType() {
		return theType;
	}

	public void setTheType(int theType) {
		this.theType = theType;
	}

	public String getTheDesc() {
		return theDesc;
	}

	public void setTheDesc(String theDesc) {
		this.theDesc = theDesc;
	}
}
