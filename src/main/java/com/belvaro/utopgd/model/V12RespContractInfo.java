/*
 * Response body for a contract query that adds one V12ContractInfo and its list of V12OrderPhases
 * to what UTopBaseResp declares; both are null until set.
 */
package com.belvaro.utopgd.model;

import java.util.List;

public class V12RespContractInfo extends UTopBaseResp{

	private V12ContractInfo contractInfo;
	private List<V12OrderPhases> phaseList;


	public V12ContractInfo getContractInfo() {
		return contractInfo;
	}

	public void setContractInfo(V12ContractInfo contractInfo) {
		this.contractInfo = contractInfo;
	}

	public List<V12OrderPhases> getPhaseList() {
		return phaseList;
	}

	public void setPhaseList(List<V12OrderPhases> phaseList) {
		this.phaseList = phaseList;
	}
	
}
