/*
 * A lazily created, process-wide holder of the list page size and the log-upload run flag, with
 * getters only.
 */
package com.belvaro.utopgd.util;

/**
 * 全局参数
 */
public class Param {

	private static Param instance;

	/** 列表每页请求数 (requestRow) */
	private int row = 15;

	/** 定时上传日志的线程是否继续运行 */
	private boolean flag = true;

	private Param() {
	}

	/**
	 * The method is synchronized so two threads cannot create two instances.
	 */
	public static synchronized Param getInstance() {
		if (instance == null) {
			instance = new Param();
		}
		return instance;
	}

	public int getRow() {
		return row;
	}

	public boolean isFlag() {
		return flag;
	}
}
