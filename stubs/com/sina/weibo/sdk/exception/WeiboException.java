/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): an error of the Weibo SDK.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}
}
