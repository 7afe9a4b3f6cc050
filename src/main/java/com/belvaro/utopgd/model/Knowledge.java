/*
 * Serializable bean for one knowledge item: an int id, a title, a description and two path
 * strings, each with a plain getter and setter and no logic. Unset strings stay null and the id
 * reads 0.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class Knowledge implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so a missing id reads 0.
	 */
	private	int knowledgeID;
	private String knowledgeTitle;
	private String knowledgeDescription;
	/**
	 * Both paths are stored exactly as given; nothing here builds or checks them.
	 */
	private String knowledgeLogoPath;
	private String knowledgeInfoPath;
	
	public int getKnowledgeID() {
		return knowledgeID;
	}
	public void setKnowledgeID(int knowledgeID) {
		this.knowledgeID = knowledgeID;
	}
	public String getKnowledgeTitle() {
		return knowledgeTitle;
	}
	public void setKnowledgeTitle(String knowledgeTitle) {
		this.knowledgeTitle = knowledgeTitle;
	}
	public String getKnowledgeDescription() {
		return knowledgeDescription;
	}
	public void setKnowledgeDescription(String knowledgeDescription) {
		this.knowledgeDescription = knowledgeDescription;
	}
	public String getKnowledgeLogoPath() {
		return knowledgeLogoPath;
	}
	public void setKnowledgeLogoPath(String knowledgeLogoPath) {
		this.knowledgeLogoPath = knowledgeLogoPath;
	}
	public String getKnowledgeInfoPath() {
		return knowledgeInfoPath;
	}
	public void setKnowledgeInfoPath(String knowledgeInfoPath) {
		this.knowledgeInfoPath = knowledgeInfoPath;
	}
	
	
}
