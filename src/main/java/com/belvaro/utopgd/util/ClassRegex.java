package com.belvaro.utopgd.util;

import java.util.regex.Pattern;

/**
 * 输入校验的正则: the rules the forms check before they send anything. Lengths are checked by the
 * callers themselves (11 digits for a phone, 6 to 16 characters for a password).
 */
public class ClassRegex {

	/** 手机号码: 1开头, 第二位3-9, 共11位数字 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 只含字母和数字 */
	private static final Pattern LETTERS_AND_NUMBERS = Pattern.compile("^[A-Za-z0-9]+$");

	/** 数字 */
	private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

	/** 邮政编码: 6位数字, 首位不为0 */
	private static final Pattern POST = Pattern.compile("^[1-9]\\d{5}$");

	/** 特殊字符(半角与全角标点、空白) */
	private static final Pattern SPECIAL_CHAR = Pattern.compile(
			"[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"_\\-\\s！￥…（）—【】‘’；：“”。，、？《》·]");

	/**
	 * 校验手机号码
	 */
	public static boolean getPatternCheckPhoneNum(String phoneNum) {
		// Null gives false. matches() must cover the whole text, so a number starting 12 fails.
		return phoneNum != null && PHONE.matcher(phoneNum).matches();
	}

	/**
	 * 校验是否只由字母和数字组成 (密码)
	 */
	public static boolean getPatternLettersAndNumbers(String str) {
		// The + rejects the empty string, and letters beyond ASCII also fail.
		return str != null && LETTERS_AND_NUMBERS.matcher(str).matches();
	}

	/**
	 * 去掉特殊字符后的字符串
	 */
	public static String getPatternSpecialChar(String str) {
		// Unlike the other methods, null throws here. trim still removes control characters below
		// space that \s does not match.
		return SPECIAL_CHAR.matcher(str).replaceAll("").trim();
	}

	/**
	 * 校验是否为数字 (只含0-9)
	 */
	public static boolean isNumeric(String str) {
		// ASCII digits only. "" fails, and signs and decimal points fail as well.
		return str != null && NUMERIC.matcher(str).matches();
	}

	/**
	 * 校验邮政编码
	 */
	public static boolean checkPost(String post) {
		// "100000" passes, "012345" fails.
		return post != null && POST.matcher(post).matches();
	}
}
