/*
 * Stores an announcement's int ID, update time text and int state through getter and setter pairs.
 */
package com.belvaro.utopgd.model;

public class SystemAnnouncement  {
	private int ID;
	private String updateTime;
	private int announcementState;
	
	
	public int getID() {
		return ID;
	}
	/**
	 * Because the field is named ID, the parameter iD differs from it and the assignment needs no
	 * this.
	 */
	public void setID(int iD) {
		ID = iD;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public int getAnnouncementState() {
		return announcementState;
	}
	public void setAnnouncementState(int announcementState) {
		this.announcementState = announcementState;
	}
	
	
	
}
