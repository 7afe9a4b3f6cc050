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
 * Popup choosing a house layout with four wheels: bedrooms (室), living rooms (厅), bathrooms (卫)
 * and balconies (阳台), each starting at its given index. The save and cancel buttons report to
 * the caller's listener, which reads the wheels on save and dismisses the popup.
 */
public class SelectHuXingPopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * Public so the caller can read the chosen indexes.
	 */
	public WheelView _wheelView_shi;
	public WheelView _wheelView_ting;
	public WheelView _wheelView_wei;
	public WheelView _wheelView_yang;

	/**
	 * layout must hold the four wheels, btn_save and btn_cancel. An index outside its texts is
	 * taken as the nearest end.
	 */
	public SelectHuXingPopupWindow(int layout, Activity context, String[] shi, String[] ting,
			String[] wei, String[] yang, int currentItemShi, int currentItemTing,
			int currentItemWei, int currentItemYang, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);
		_wheelView_shi = (WheelView) mMenuView.findViewById(R.id.wheelView_shi);
		_wheelView_ting = (WheelView) mMenuView.findViewById(R.id.wheelView_ting);
		_wheelView_wei = (WheelView) mMenuView.findViewById(R.id.wheelView_wei);
		_wheelView_yang = (WheelView) mMenuView.findViewById(R.id.wheelView_yang);
		// Each wheel gets its values before its index, because setValues resets the choice to 0
		// and would undo the starting index.
		_wheelView_shi.setValues(shi);
		_wheelView_shi.setCurrentItem(currentItemShi);
		_wheelView_ting.setValues(ting);
		_wheelView_ting.setCurrentItem(currentItemTing);
		_wheelView_wei.setValues(wei);
		_wheelView_wei.setCurrentItem(currentItemWei);
		_wheelView_yang.setValues(yang);
		_wheelView_yang.setCurrentItem(currentItemYang);
		// Both buttons go to one listener, which tells them apart by view id.
		mMenuView.findViewById(R.id.btn_save).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with setFocusable(true) lets Back and a touch outside the
		// window close it.
		this.setFocusable(true);
		Drawable dw = context.getResources().getDrawable(R.drawable.bg_tk_ge);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimBottom);
	}
}
