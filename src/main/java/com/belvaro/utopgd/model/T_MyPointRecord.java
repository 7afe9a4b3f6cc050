package com.belvaro.utopgd.model;

/**
 * One row of T_MyPointRecord: a record id of the given type.
 */
public class T_MyPointRecord {
	/**
	 * Row key. It has a setter but no getter, so it is only written.
	 */
	private int ID;
	private int recordID;
	private int theType;

	public void setID(int ID) {
		this.ID = ID;
	}

	public int getRecordID() {
		return recordID;
	}

	public void setRecordID(int recordID) {
		this.recordID = recordID;
	}

	public int getTheType() {
		return theType;
	}

	public void setTheType(int theType) {
		this.theType = theType;
	}
}
