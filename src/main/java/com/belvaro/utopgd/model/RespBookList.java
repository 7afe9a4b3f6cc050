package com.belvaro.utopgd.model;

import java.util.List;

/**
 * Paged booking list response (ID0106); the list keeps the server's key rendreingsList.
 */
public class RespBookList extends UTopBaseResp {
	private int currentPage;
	private int totalPage;
	/**
	 * Keep the misspelled name: it must equal the server's key for the list to be filled.
	 */
	private List<BookBean> rendreingsList;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public List<BookBean> getRendreingsList() {
		return rendreingsList;
	}
}
