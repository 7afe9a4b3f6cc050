package com.belvaro.utopgd.activity.circlemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;

/**
 * Bottom popup to choose where a picture comes from: take a photo, pick one, or cancel. All three
 * buttons report to the caller's listener, which dismisses the popup.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	private Button btn_take_photo;
	private Button btn_pick_photo;
	private Button btn_cancel;

	/**
	 * layout must hold btn_take_photo, btn_pick_photo, btn_cancel and pop_layout. The listener
	 * tells the three buttons apart by view id.
	 */
	public SelectPicPopupWindow(int layout, Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);

		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		btn_cancel.setOnClickListener(itemsOnClick);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A background drawable with setFocusable(true) lets an outside touch and Back close it.
		Drawable dw = context.getResources().getDrawable(R.drawable.bg_tk_ge);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimBottom);

		// A lift above pop_layout (on the dimmed part) closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The top is read at each touch, since positions exist only after layout. Only the
				// top is checked, so a lift below pop_layout does not close the popup.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// True is returned so the root goes on getting the gesture up to ACTION_UP; a
				// false from ACTION_DOWN would stop later events.
				return true;
			}
		});
	}
}
