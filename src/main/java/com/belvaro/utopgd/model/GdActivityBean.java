/*
 * Serializable bean carrying an int id and two path strings for an activity entry, with plain
 * accessors and no logic.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class GdActivityBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int gdId;
	private String gdPath;
	private String gdPicPath;
	
	public int getGdId() {
		return gdId;
	}
	public void setGdId(int gdId) {
		this.gdId = gdId;
	}
	public String getGdPath() {
		return gdPath;
	}
	public void setGdPath(String gdPath) {
		this.gdPath = gdPath;
	}
	public String getGdPicPath() {
		return gdPicPath;
	}
	public void setGdPicPath(String gdPicPath) {
		this.gdPicPath = gdPicPath;
	}

	
	 
	 
}
