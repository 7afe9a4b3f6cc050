/*
 * Serializable holder of a single integer id, 0 until setAuthzId is called, with plain accessors.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class CopyOfForemanAuthz implements Serializable {

	private static final long serialVersionUID = 1L;

	int authzId;// 工长(人员)ID
	
	
	public int getAuthzId() {
		return authzId;
	}
	public void setAuthzId(int authzId) {
		this.authzId = authzId;
	}
}
