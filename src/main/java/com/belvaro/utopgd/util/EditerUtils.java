/*
 * Tells whether a char lies in the basic, extension A or compatibility CJK ideograph blocks;
 * ideographs outside the BMP come as surrogate chars and give false.
 */
package com.belvaro.utopgd.util;

/**
 * 输入框文字处理
 */
public class EditerUtils {

	/**
	 * 是否为汉字 (CJK统一汉字及其扩展A、兼容汉字)
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
	}
}
