/*
 * Stand-in for the Tencent QQ open SDK (not rebuilt): there is no QQ app. A Qzone share is
 * accepted and its parameters kept in SHARED (oldest first) where a test can read them; the
 * listener is then told, on the main looper, that it completed, with the response {"ret":0}.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QzoneShare {
	/** The parameters of every share, through any QzoneShare. */
	public static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

	/**
	 * Both arguments are ignored in this stub; the QQ SDK keeps them.
	 */
	public QzoneShare(Context context, QQToken qqToken) {
	}

	public void shareToQzone(Activity activity, Bundle params, final IUiListener listener) {
		SHARED.add(params);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject response = new JSONObject();
				try {
					response.put("ret", 0);
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				listener.onComplete(response);
			}
		});
	}
}
