/*
 * Serializable holder for one image path string, with a package-private field and a plain getter
 * and setter.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class ImgPath implements Serializable {
	private static final long serialVersionUID = 1L;
	String imgsPath;
	public String getImgsPath() {
		return imgsPath;
	}
	public void setImgsPath(String imgsPath) {
		this.imgsPath = imgsPath;
	}
	
	
}
