/*
 * Moves an EditText's cursor to just after its last character.
 */
package com.belvaro.utopgd.util;

import android.widget.EditText;

/**
 * 文本框处理
 */
public class TextViewUtil {

	/**
	 * 光标移到文字末尾
	 */
	public static void setSelection(EditText editText) {
		editText.setSelection(editText.getText().length());
	}
}
