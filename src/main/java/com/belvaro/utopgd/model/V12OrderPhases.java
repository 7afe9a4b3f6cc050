/*
 * Describes one phase of an order: its ids, name, description, state, and fee both as an int and
 * as a String for display, and links it to the order by orderCode and orderCodePhase.
 * firstPhraseFlag and nextOrderPhraseId are stored as given, so callers must build any ordering of
 * phases from these values. Lists of it appear in V12RespContractInfo and V12RespOrderDesc.
 */
package com.belvaro.utopgd.model;

public class V12OrderPhases {
	
	private String orderCode;
	private int orderPhraseId;
	private String phraseDesc;
	private int phraseId;
	private String phraseName;
	private int state;
	private int phraseFee;
	private String orderCodePhase;
	private int firstPhraseFlag;
	/**
	 * nextOrderPhraseId reads 0 when never set, and the class has no separate marker for the last
	 * phase. A caller walking from one phase to the next therefore cannot tell an id of 0 apart
	 * from an unset one.
	 */
	private int nextOrderPhraseId;
	private String phraseFeeShow;
	private int isSelected;
	
	public int getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
	public int getFirstPhraseFlag() {
		return firstPhraseFlag;
	}
	public void setFirstPhraseFlag(int firstPhraseFlag) {
		this.firstPhraseFlag = firstPhraseFlag;
	}
	public int getNextOrderPhraseId() {
		return nextOrderPhraseId;
	}
	public void setNextOrderPhraseId(int nextOrderPhraseId) {
		this.nextOrderPhraseId = nextOrderPhraseId;
	}
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getOrderCodePhase() {
		return orderCodePhase;
	}
	public void setOrderCodePhase(String orderCodePhase) {
		this.orderCodePhase = orderCodePhase;
	}
	public int getOrderPhraseId() {
		return orderPhraseId;
	}
	public void setOrderPhraseId(int orderPhraseId) {
		this.orderPhraseId = orderPhraseId;
	}
	public String getPhraseDesc() {
		return phraseDesc;
	}
	public void setPhraseDesc(String phraseDesc) {
		this.phraseDesc = phraseDesc;
	}
	public int getPhraseId() {
		return phraseId;
	}
	public void setPhraseId(int phraseId) {
		this.phraseId = phraseId;
	}

	public String getPhraseName() {
		return phraseName;
	}
	public void setPhraseName(String phraseName) {
		this.phraseName = phraseName;
	}

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getPhraseFee() {
		return phraseFee;
	}
	public void setPhraseFee(int phraseFee) {
		this.phraseFee = phraseFee;
	}
	public String getPhraseFeeShow() {
		return phraseFeeShow;
	}
	public void setPhraseFeeShow(String phraseFeeShow) {
		this.phraseFeeShow = phraseFeeShow;
	}
	

}
