/*
 * Serializable phase of an order flow, with id, ordering, name, description, phase id and payment
 * share all held as Strings and a selection marker held as an int.
 */
package com.belvaro.utopgd.model;

import java.io.Serializable;

public class FlowPhases implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//订单流程id
	private String orderFlowId;
	//顺序
	private String orderBy;
	//流程名称
	private String phaseName;
	//流程描述
	private String phaseDesc;
	//流程id
	private String phaseId;
	//付钱的百分比
	private String payCent;
	//是否选择
	private int isSelected;
	public String getOrderFlowId() {
		return orderFlowId;
	}
	public void setOrderFlowId(String orderFlowId) {
		this.orderFlowId = orderFlowId;
	}
	/**
	 * The ordering is text, so sorting by it directly compares characters: "10" sorts before "9"
	 * unless callers parse it into a number first.
	 */
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public String getPhaseName() {
		return phaseName;
	}
	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}
	public String getPhaseDesc() {
		return phaseDesc;
	}
	public void setPhaseDesc(String phaseDesc) {
		this.phaseDesc = phaseDesc;
	}
	public String getPhaseId() {
		return phaseId;
	}
	public void setPhaseId(String phaseId) {
		this.phaseId = phaseId;
	}
	public String getPayCent() {
		return payCent;
	}
	public void setPayCent(String payCent) {
		this.payCent = payCent;
	}
	/**
	 * The selection marker is an int rather than a boolean and reads 0 until set.
	 */
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	
	
}
