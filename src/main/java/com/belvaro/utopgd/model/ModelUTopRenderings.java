/*
 * Holds one rendering entry: its path and image, the designer's name, image and id, a height
 * value, and browse and collection counts. Every field is private with a plain getter and setter,
 * and primitive fields read 0 until set. The class does not implement Serializable.
 */
package com.belvaro.utopgd.model;

public class ModelUTopRenderings {
	private int  id;
	private String rendreingsPath;
	private String imagePath;
	private String designerName;
	private String designerImagePath;
	/**
	 * Height is an int stored as given; no unit or scaling is applied here.
	 */
	private int rendreingsHeight;
	private int designerID;
	/**
	 * Counters are stored as set; nothing here increments them.
	 */
	private int browserNum;
	private int collectionNum;
		
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRendreingsPath() {
		return rendreingsPath;
	}
	public void setRendreingsPath(String rendreingsPath) {
		this.rendreingsPath = rendreingsPath;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getDesignerName() {
		return designerName;
	}
	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}
	public String getDesignerImagePath() {
		return designerImagePath;
	}
	public void setDesignerImagePath(String designerImagePath) {
		this.designerImagePath = designerImagePath;
	}
	public int getRendreingsHeight() {
		return rendreingsHeight;
	}
	public void setRendreingsHeight(int rendreingsHeight) {
		this.rendreingsHeight = rendreingsHeight;
	}
	public int getDesignerID() {
		return designerID;
	}
	public void setDesignerID(int designerID) {
		this.designerID = designerID;
	}
	public int getBrowserNum() {
		return browserNum;
	}
	public void setBrowserNum(int browserNum) {
		this.browserNum = browserNum;
	}
	public int getCollectionNum() {
		return collectionNum;
	}
	public void setCollectionNum(int collectionNum) {
		this.collectionNum = collectionNum;
	}
	
	

}
