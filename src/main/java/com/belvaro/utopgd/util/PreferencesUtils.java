/*
 * Reads and writes strings and booleans in one private SharedPreferences file. Every call looks
 * the file up by name, so callers share nothing beyond its contents.
 */
package com.belvaro.utopgd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序设置的键值存储 (keys in ConstantsUtils), one SharedPreferences file of the app.
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "utopgd_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		// commit writes to disk synchronously and returns whether it succeeded, so each putter
		// blocks its calling thread.
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * @return the stored value, false when none is stored
	 */
	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}
}
