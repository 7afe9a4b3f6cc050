/*
 * Stand-in for the WeChat open SDK (not rebuilt): there is no WeChat app. The API it gives
 * reports WeChat installed, accepts every request and keeps each one sent in SENT_REQUESTS (oldest
 * first) where a test can read it; sendReq answers true (sent). WeChat gives no answer to the app
 * except through its own entry activity, which the app does not have.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WXAPIFactory {
	/** Every request sent through any API made here. */
	public static final List<SendMessageToWX.Req> SENT_REQUESTS = Collections
			.synchronizedList(new ArrayList<SendMessageToWX.Req>());

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		// Ignores context and appId, which the SDK's API keeps and uses.
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req) {
				SENT_REQUESTS.add(req);
				return true;
			}
		};
	}
}
