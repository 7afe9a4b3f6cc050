/*
 * Adds nothing to DragCircleButton: each constructor only forwards to the matching parent
 * constructor, so dragging and clicks behave the same.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小工详情页的悬浮拨号按钮，与DragCircleButton同样可拖动、轻点为点击。
 */
public class DragView extends DragCircleButton {

	public DragView(Context context) {
		super(context);
	}

	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
