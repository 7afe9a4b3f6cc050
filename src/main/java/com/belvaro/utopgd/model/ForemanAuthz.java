/*
 * Serializable holder for one package-private skill id with a plain getter and setter.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class ForemanAuthz implements Serializable{
	
	private static final long serialVersionUID = 1L;
	//工长技能id
	int authzId;
	
	public int getAuthzId() {
		return authzId;
	}
	public void setAuthzId(int authzId) {
		this.authzId = authzId;
	}	
	
	

}
