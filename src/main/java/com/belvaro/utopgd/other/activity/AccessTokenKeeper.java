package com.belvaro.utopgd.other.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权Token: keeps the Weibo access token in SharedPreferences so that a share after a
 * restart needs no new sign-in.
 */
public class AccessTokenKeeper {

	/**
	 * Saved tokens live under this file name, so a changed name loses every token saved before.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/**
	 * 保存 Token 对象到 SharedPreferences
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// Read back as a long with a default of 0, so both sides must keep the same key and type.
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// commit writes at once and blocks the calling thread, so the token is stored before this
		// method returns.
		editor.commit();
	}

	/**
	 * 从 SharedPreferences 读取 Token; with nothing saved the token is empty and not valid
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Keys that were never saved read back as "" and 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
