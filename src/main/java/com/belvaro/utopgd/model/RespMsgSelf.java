/*
 * Paged message answer: currentPage and totalPage tell callers whether more pages remain;
 * noticeList holds this page's notices.
 */
package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Paged "my messages" response (ID0122).
 */
public class RespMsgSelf extends UTopBaseResp {
	private int currentPage;
	private int totalPage;
	private List<MsgBlock> noticeList;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<MsgBlock> getNoticeList() {
		return noticeList;
	}
}
