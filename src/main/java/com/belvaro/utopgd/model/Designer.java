/*
 * Plain mutable record of a designer: an integer id plus name, icon path, authentication status,
 * mobile number and landline number as strings, with plain accessors. It does not implement
 * Serializable.
 */
package com.belvaro.utopgd.model;

public class Designer {
	int designerID;				// 设计师id
	String designerName; 		// 设计师名称
	String designerIconPath;	// 设计师图片（用户头像）
	/**
	 * The authentication status is a String, not a boolean, so callers must compare its text; null
	 * means it was never set.
	 */
	String designerIsAuthent;	// 是否认证
	String designerMobileNum;	// 手机号码
	String designerPhoneNum; 	// 固话

	public int getDesignerID() {
		return designerID;
	}

	public void setDesignerID(int designerID) {
		this.designerID = designerID;
	}

	public String getDesignerIconPath() {
		return designerIconPath;
	}

	public void setDesignerIconPath(String designerIconPath) {
		this.designerIconPath = designerIconPath;
	}

	public String getDesignerName() {
		return designerName;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	public String getDesignerIsAuthent() {
		return designerIsAuthent;
	}

	public void setDesignerIsAuthent(String designerIsAuthent) {
		this.designerIsAuthent = designerIsAuthent;
	}

	public String getDesignerMobileNum() {
		return designerMobileNum;
	}

	public void setDesignerMobileNum(String designerMobileNum) {
		this.designerMobileNum = designerMobileNum;
	}

	public String getDesignerPhoneNum() {
		return designerPhoneNum;
	}

	public void setDesignerPhoneNum(String designerPhoneNum) {
		this.designerPhoneNum = designerPhoneNum;
	}
}
