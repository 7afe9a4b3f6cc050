/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): Weibo's answer to a request (0 sent, 1
 * cancelled, 2 failed).
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public String transaction;
	public int errCode;
	public String errMsg;

	BaseResponse(String transaction, int errCode, String errMsg) {
		this.transaction = transaction;
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
}
