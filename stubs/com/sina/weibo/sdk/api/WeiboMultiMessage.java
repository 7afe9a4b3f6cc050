/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): a message to post, its media object.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public BaseMediaObject mediaObject;
}
