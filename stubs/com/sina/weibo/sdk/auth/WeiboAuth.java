/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): there is no Weibo sign-in page. A sign-in request
 * is accepted and kept in AUTHORIZE_REQUESTS (oldest first) where a test can read it; the
 * listener is then told, on the main looper, that it completed, with the values uid (""),
 * access_token (a new random id) and expires_in (86400 seconds).
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboAuth {
	/** Every sign-in requested, through anthorize or an SsoHandler. */
	public static final List<WeiboAuth> AUTHORIZE_REQUESTS = Collections
			.synchronizedList(new ArrayList<WeiboAuth>());

	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	/**
	 * The context is unused in this stub; the Weibo SDK shows its sign-in page with it.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	/** The SDK's own spelling. */
	public void anthorize(final WeiboAuthListener listener) {
		AUTHORIZE_REQUESTS.add(this);
		final Bundle values = new Bundle();
		values.putString("uid", "");
		values.putString("access_token", Utility.generateGUID());
		values.putString("expires_in", "86400");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
