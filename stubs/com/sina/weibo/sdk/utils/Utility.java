/*
 * Stand-in for the Sina Weibo SDK (not rebuilt): its helper for a unique id.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {
	private Utility() {
	}

	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
