/*
 * Paged refund list answer: currentPage and totalPage tell callers whether more pages remain;
 * refundList holds this page's rows.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Paged goods refund list response (ID0210).
 */
public class RespGoodsRefund extends UTopBaseResp {
	private int currentPage;
	private int totalPage;
	private List<GoodsRefundBean> refundList;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<GoodsRefundBean> getRefundList() {
		return refundList;
	}
}
