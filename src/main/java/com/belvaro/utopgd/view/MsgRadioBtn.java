/*
 * Behaves as a plain RadioButton; its constructors only forward to the matching RadioButton
 * constructors.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底部导航的消息标签按钮。
 */
public class MsgRadioBtn extends RadioButton {

	public MsgRadioBtn(Context context) {
		super(context);
	}

	public MsgRadioBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MsgRadioBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
