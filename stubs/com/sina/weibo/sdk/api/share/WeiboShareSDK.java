/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): there is no Weibo app. The API it gives reports
 * Weibo installed and supported, accepts every request and keeps each one sent in SENT_REQUESTS
 * (oldest first) where a test can read it. Weibo answers through the app's activity: the next
 * handleWeiboResponse tells the handler it is given that each request sent since is sent (errCode
 * 0); with none waiting it answers false and tells nothing.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WeiboShareSDK {
	/** Every request sent through any API made here. */
	public static final List<SendMultiMessageToWeiboRequest> SENT_REQUESTS = Collections
			.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());

	private WeiboShareSDK() {
	}

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			private final List<SendMultiMessageToWeiboRequest> waiting = new ArrayList<SendMultiMessageToWeiboRequest>();

			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				return true;
			}

			// The listener is ignored here, so onCancel is never called, unlike the Weibo SDK,
			// which calls it when the user declines the download.
			@Override
			public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
			}

			@Override
			public boolean checkEnvironment(boolean showDownloadDialog) {
				return true;
			}

			@Override
			public boolean isWeiboAppSupportAPI() {
				return true;
			}

			@Override
			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				SENT_REQUESTS.add(request);
				synchronized (waiting) {
					waiting.add(request);
				}
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
				List<SendMultiMessageToWeiboRequest> answered;
				synchronized (waiting) {
					answered = new ArrayList<SendMultiMessageToWeiboRequest>(waiting);
					waiting.clear();
				}
				for (SendMultiMessageToWeiboRequest request : answered) {
					response.onResponse(new BaseResponse(request.transaction, 0, null));
				}
				return !answered.isEmpty();
			}
		};
	}
}
