package com.belvaro.utopgd.activity.circlemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.execclass.AdapterVillage;
import com.belvaro.utopgd.model.AdminAreasBean;

import java.util.List;

/**
 * Popup with one titled list of choices (the renderings' styles), the chosen one (flag 1) drawn
 * highlighted. A tap goes to the caller's listener, which sets the flags, refreshes adapterVillage
 * and dismisses the popup.
 */
public class StylePopupWindow extends PopupWindow {

	private View mMenuView;

	private ListView _listView_city;

	/**
	 * Public so the caller can refresh the list after changing the flags.
	 */
	public AdapterVillage adapterVillage = null;

	private TextView mtxt_title;

	/**
	 * layout must hold txt_title, listView_city and pop_layout. The click listener gets the tapped
	 * row's position in listAdminAreasBean.
	 */
	public StylePopupWindow(int layout, Activity context, AdapterView.OnItemClickListener click,
			List<AdminAreasBean> listAdminAreasBean, String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);
		mtxt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
		mtxt_title.setText(title);

		_listView_city = (ListView) mMenuView.findViewById(R.id.listView_city);
		adapterVillage = new AdapterVillage(context, listAdminAreasBean);
		_listView_city.setAdapter(adapterVillage);
		_listView_city.setOnItemClickListener(click);

		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with setFocusable(true) lets Back and a touch outside the
		// window close it.
		this.setFocusable(true);
		Drawable dw = context.getResources().getDrawable(R.drawable.bg_tk_ge);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.ModePopupAnimation);

		// A lift below pop_layout (on the dimmed part) closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only the bottom is checked, so a lift above pop_layout keeps the popup open. The
				// bottom is read at each touch, after layout.
				int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y > bottom) {
						dismiss();
					}
				}
				// True is returned so the root goes on getting the gesture up to ACTION_UP.
				return true;
			}
		});
	}
}
