/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): sign-in through the Weibo app. There is no Weibo
 * app, so it signs in as its WeiboAuth does.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final WeiboAuth weiboAuth;

	/**
	 * The activity is unused here, unlike in the Weibo SDK.
	 */
	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		weiboAuth.anthorize(listener);
	}
}
