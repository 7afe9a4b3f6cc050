/*
 * Serializable record of one construction phase: phase id and name, a single picture path plus a
 * separate list of paths, a description and an update stamp, each behind a plain getter and
 * setter. picPath and picPathList are independent, and setting one does not touch the other.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;
import java.util.List;

/**
 * 工地阶段图片
 *
 */
public class ForemanSitesPics implements Serializable{

	private static final long serialVersionUID = 1L;
	// 阶段id
	private int phaseId;
	// 照片
	private String picPath;
	// 阶段名称
	private String phaseName;
	// 集合
	private List<String> picPathList;
	//工地描述
	private String phasePicDescription;
	//更新日期
	private long updateDate;
	
	public int getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(int phaseId) {
		this.phaseId = phaseId;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	/**
	 * Returns the stored list reference, or null if never set.
	 */
	public List<String> getPicPathList() {
		return picPathList;
	}

	public void setPicPathList(List<String> picPathList) {
		this.picPathList = picPathList;
	}

	public String getPhasePicDescription() {
		return phasePicDescription;
	}

	public void setPhasePicDescription(String phasePicDescription) {
		this.phasePicDescription = phasePicDescription;
	}

	/**
	 * Update stamp is a long stored as given and is 0 when unset.
	 */
	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	
	

}
