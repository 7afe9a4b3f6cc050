/*
 * Serializable pair of an integer id and an image file path string with plain accessors; the id
 * reads 0 until set.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class Authz implements Serializable {
	private static final long serialVersionUID = 1L;
	int authzId;// 工长id
	String authzLogoPath;// 扫描证件图片文件路径

	public int getAuthzId() {
		return authzId;
	}

	public void setAuthzId(int authzId) {
		this.authzId = authzId;
	}

	public String getAuthzLogoPath() {
		return authzLogoPath;
	}

	public void setAuthzLogoPath(String authzLogoPath) {
		this.authzLogoPath = authzLogoPath;
	}
}
