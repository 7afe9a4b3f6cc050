/*
 * Stand-in for the Tencent QQ open SDK (not rebuilt): the app's QQ entry, holding its app id.
 */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class Tencent {
	private final QQToken qqToken;

	private Tencent(String appId) {
		this.qqToken = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		// Ignores context, which the SDK's instance keeps.
		return new Tencent(appId);
	}

	public QQToken getQQToken() {
		return qqToken;
	}
}
