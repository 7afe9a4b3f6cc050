package com.belvaro.utopgd.model;

/**
 * One row of T_OperateType: an operation type id that may be logged, and its name.
 */
public class TOperateType {
	/**
	 * This ID is what a TLog carries in operateType, there as text.
	 */
	private int ID;
	private String name;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
