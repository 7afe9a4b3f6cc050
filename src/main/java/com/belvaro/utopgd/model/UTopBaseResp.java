package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * Base of the responses that extend it: the result code the server sends with every answer.
 * Serializable, so that the fields of serializable subclasses such as UTopDesigner are written.
 */
public class UTopBaseResp implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No setter: subclasses read the code through getResCode and add their own fields.
	 */
	private int resCode;

	public int getResCode() {
		return resCode;
	}
}
