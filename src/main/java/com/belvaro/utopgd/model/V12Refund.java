/*
 * Holder of one service refund list row: id, state number and state text, servant, community and
 * phase names, fee and creation time. Only refundId and refundState have setters.
 */
package com.belvaro.utopgd.model;

/**
 * One service refund of the refund list (V12RespRefund.refundList); money in fen.
 */
public class V12Refund {
	private int refundId;
	/**
	 * setRefundState does not update refundStateView, so after a local change the shown text can
	 * differ from the number.
	 */
	private int refundState;
	private String refundStateView;	// 状态文字
	private String servantName;
	private String userCommunityName;	// 小区
	private String phaseName;
	/**
	 * Whole fen as int: 12345 means 123.45 yuan, so divide by 100 to show yuan.
	 */
	private int refundFee;	// 分
	private String createAt;

	public int getRefundId() {
		return refundId;
	}

	public void setRefundId(int refundId) {
		this.refundId = refundId;
	}

	public int getRefundState() {
		return refundState;
	}

	public void setRefundState(int refundState) {
		this.refundState = refundState;
	}

	public String getRefundStateView() {
		return refundStateView;
	}

	public String getServantName() {
		return servantName;
	}

	public String getUserCommunityName() {
		return userCommunityName;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public int getRefundFee() {
		return refundFee;
	}

	public String getCreateAt() {
		return createAt;
	}
}
