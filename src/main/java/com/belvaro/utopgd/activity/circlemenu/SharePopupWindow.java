/*
 * Builds a full-width popup from the caller's layout and hands the same listener to all four share
 * icons, so the listener tells them apart by view id. Because the popup is focusable and has a
 * background drawable, Back also closes it. It slides in with AnimBottom.
 */
package com.belvaro.utopgd.activity.circlemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;

/**
 * Share targets: WeChat timeline, WeChat friend, Weibo and QQ zone. Each target reports to the
 * caller's listener, which shares and dismisses the popup.
 */
public class SharePopupWindow extends PopupWindow {

	private View mMenuView;

	public SharePopupWindow(int layout, Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);

		mMenuView.findViewById(R.id.imgView_weixin).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.imgView_weixinFriend).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.imgView_weibo).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.imgView_kongjian).setOnClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		Drawable dw = context.getResources().getDrawable(R.drawable.bg_tk_ge);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimBottom);

		// A lift outside pop_layout closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// pop_layout is looked up on each touch, so its current bounds are used.
				View pop = mMenuView.findViewById(R.id.pop_layout);
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// y is measured in mMenuView's coordinates. A lift above the top or below the
					// bottom of pop_layout dismisses the popup; a lift inside it does nothing.
					if (y < pop.getTop() || y > pop.getBottom()) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root, including ones inside
				// pop_layout that no child handled.
				return true;
			}
		});
	}
}
