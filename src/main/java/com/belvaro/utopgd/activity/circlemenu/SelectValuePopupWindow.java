package com.belvaro.utopgd.activity.circlemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;

/**
 * Popup with one wheel of texts (decoration style, grade, house kind...), starting at currentItem.
 * The save and cancel buttons report to the caller's listener, which reads _wheelView on save and
 * dismisses the popup.
 */
public class SelectValuePopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * Public so the caller can read the chosen index.
	 */
	public WheelView _wheelView;

	/**
	 * layout must hold wheelView_values, btn_save and btn_cancel. values needs at least one text:
	 * an empty array gives a max of -1, which NumberPicker rejects.
	 */
	public SelectValuePopupWindow(int layout, Activity context, String[] values, int currentItem,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);
		_wheelView = (WheelView) mMenuView.findViewById(R.id.wheelView_values);
		_wheelView.setValues(values);
		// This comes after setValues, which chooses index 0. An index outside the texts becomes
		// the nearest end.
		_wheelView.setCurrentItem(currentItem);
		mMenuView.findViewById(R.id.btn_save).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A background drawable with setFocusable(true) lets an outside touch and Back close it.
		Drawable dw = context.getResources().getDrawable(R.drawable.bg_tk_ge);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimBottom);
	}
}
