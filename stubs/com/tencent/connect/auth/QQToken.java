/*
 * Stand-in for the Tencent QQ open SDK (not rebuilt): the app's QQ identity, its app id.
 */
package com.tencent.connect.auth;

public class QQToken {
	private final String appId;

	public QQToken(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
