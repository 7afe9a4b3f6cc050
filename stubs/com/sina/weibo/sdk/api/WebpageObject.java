/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): a web page link to share.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
