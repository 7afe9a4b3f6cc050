/*
 * Keeps one shared instance, made lazily under the class lock on the first call; the context is
 * not stored, and the registration ID stays empty because nothing here sets it.
 */
package com.belvaro.utopgd.controller;

import android.content.Context;

/**
 * 友盟推送的设备注册ID。推送服务的SDK不在本构建中，没有服务为设备注册，ID为空。
 */
public class UmengUtils {
	private static UmengUtils instance;
	private String registrationId = "";

	private UmengUtils(Context context) {
	}

	public static synchronized UmengUtils getInstance(Context context) {
		if (instance == null) {
			instance = new UmengUtils(context);
		}
		return instance;
	}

	public String getRegistrationId() {
		return registrationId;
	}
}
