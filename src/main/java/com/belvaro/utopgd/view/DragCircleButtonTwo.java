/*
 * Adds nothing to DragCircleButton: each constructor passes its arguments to the matching parent
 * constructor, so dragging and clicks behave the same.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 退款/维修详情页的悬浮拨号按钮，与DragCircleButton同样可拖动、轻点为点击。
 */
public class DragCircleButtonTwo extends DragCircleButton {

	public DragCircleButtonTwo(Context context) {
		super(context);
	}

	public DragCircleButtonTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragCircleButtonTwo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
