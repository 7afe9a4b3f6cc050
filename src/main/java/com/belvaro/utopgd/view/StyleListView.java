/*
 * Adds nothing to WrapListView: its constructors only forward to the matching WrapListView
 * constructors, so it also measures to the height of all its rows.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 筛选弹窗里的列表：与WrapListView一样展开全部行，弹窗高度随内容而定。
 */
public class StyleListView extends WrapListView {

	public StyleListView(Context context) {
		super(context);
	}

	public StyleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StyleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
