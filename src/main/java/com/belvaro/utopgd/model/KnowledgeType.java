/*
 * Pairs an int knowledge-type id with its name through plain accessors; unlike Knowledge it does
 * not implement Serializable.
 */
package com.belvaro.utopgd.model;

public class KnowledgeType {
	
	private int knowledgeTypeID;
	private String knowledgeTypeName;
	
	public int getKnowledgeTypeID() {
		return knowledgeTypeID;
	}
	public void setKnowledgeTypeID(int knowledgeTypeID) {
		this.knowledgeTypeID = knowledgeTypeID;
	}
	public String getKnowledgeTypeName() {
		return knowledgeTypeName;
	}
	public void setKnowledgeTypeName(String knowledgeTypeName) {
		this.knowledgeTypeName = knowledgeTypeName;
	}

}
