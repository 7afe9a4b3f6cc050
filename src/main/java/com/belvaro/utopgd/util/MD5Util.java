/*
 * Hashes text as UTF-8 with MD5 and returns the 32-character lowercase hex digest.
 */
package com.belvaro.utopgd.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要: passwords are sent and kept only as this digest.
 */
public class MD5Util {

	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	/**
	 * 字符串(UTF-8)的MD5值, 32位小写十六进制
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			char[] hex = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Masking after the shift drops the sign extension of negative bytes; e.g. byte
				// 0xA7 (-89) gives 'a' then '7'.
				hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
				hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
			}
			return new String(hex);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5 and UTF-8, so these checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
