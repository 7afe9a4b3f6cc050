/*
 * Overrides only the height measurement: the width spec passes through unchanged, and the height
 * spec is replaced so that the list measures to the total height of its rows.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView：测量时展开全部行，高度等于所有行之和，自身不再滚动。
 */
public class WrapListView extends ListView {

	public WrapListView(Context context) {
		super(context);
	}

	public WrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest AT_MOST size makes ListView measure every row instead of one screen's worth.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		// MeasureSpec keeps the size in the low 30 bits, so MAX_VALUE shifted right by 2 is the
		// largest size that does not spill into the mode bits.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
