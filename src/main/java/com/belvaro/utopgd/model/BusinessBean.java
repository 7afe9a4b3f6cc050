package com.belvaro.utopgd.model;

import java.io.Serializable;

/**
 * One business type of an M classification (MClassificationBusiness.businessTypeList). No file
 * reads a field of it, so it holds none.
 */
public class BusinessBean implements Serializable {
	/**
	 * Fixed at 1L. A change makes instances serialized earlier fail to read back.
	 */
	private static final long serialVersionUID = 1L;
}
