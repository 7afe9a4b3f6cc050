/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): an error of the Weibo share environment.
 */
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
	public WeiboShareException(String message) {
		super(message);
	}
}
