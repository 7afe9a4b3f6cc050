/*
 * Serializable bean pairing a job-scope id and name with an int flag, all set and read through
 * plain accessors.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class JobScope implements Serializable {
	private static final long serialVersionUID = 1L;
	private String jobscopeName;
	private int jobscopeId;
	/**
	 * The flag's values are decided by callers and default to 0.
	 */
	private int flag;
	public void setJobscopeId(int jobscopeId) {
		this.jobscopeId = jobscopeId;
	}
	public String getJobscopeName() {
		return jobscopeName;
	}
	public void setJobscopeName(String jobscopeName) {
		this.jobscopeName = jobscopeName;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public int getJobscopeId() {
		return jobscopeId;
	}
	
	

}
