/*
 * Paged after-sale list answer: currentPage and totalPage tell callers whether more pages remain;
 * afterSaleList holds this page's rows.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Paged after-sale (repair) list response (ID0211).
 */
public class RespGoodsRepaire extends UTopBaseResp {
	private int currentPage;
	private int totalPage;
	private List<GoodsRepaireBean> afterSaleList;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<GoodsRepaireBean> getAfterSaleList() {
		return afterSaleList;
	}
}
