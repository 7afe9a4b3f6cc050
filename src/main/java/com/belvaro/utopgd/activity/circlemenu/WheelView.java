package com.belvaro.utopgd.activity.circlemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of texts for SelectValuePopupWindow and SelectHuXingPopupWindow: a NumberPicker whose
 * value is the index of the chosen text, read with getCurrentItem.
 */
public class WheelView extends NumberPicker {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows values, the first one chosen; the wheel does not wrap round.
	 */
	public void setValues(String[] values) {
		// The displayed values must never be shorter than the range, so the old ones go first.
		setDisplayedValues(null);
		setMinValue(0);
		// An empty array gives a max of -1, which NumberPicker rejects.
		setMaxValue(values.length - 1);
		setDisplayedValues(values);
		setValue(0);
		setWrapSelectorWheel(false);
	}

	public int getCurrentItem() {
		// This is an index into the array last given to setValues.
		return getValue();
	}

	/**
	 * An index outside the texts is taken as the nearest end.
	 */
	public void setCurrentItem(int index) {
		// The clamping relies on setValues having turned wrapping off; with wrapping on,
		// NumberPicker would wrap the index round instead.
		setValue(index);
	}
}
