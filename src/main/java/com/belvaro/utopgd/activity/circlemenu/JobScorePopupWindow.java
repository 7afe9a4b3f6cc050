package com.belvaro.utopgd.activity.circlemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.adapter.QTTBaseAdapter;
import com.belvaro.utopgd.model.JobScope;

import java.util.List;

/**
 * Popup with one titled list of work types (WorkerMap), in the rows of the other filter popups
 * (list_item_area), the chosen one (flag 1) highlighted. A tap goes to the caller's listener, which sets the
 * flags, refreshes adapterVillage and dismisses the popup.
 */
public class JobScorePopupWindow extends PopupWindow {

	private View mMenuView;

	private ListView _listView_city;

	/**
	 * Public so the caller can refresh the list after changing the flags.
	 */
	public JobScopeAdapter adapterVillage = null;

	private TextView mtxt_title;

	/**
	 * layout must hold txt_title, listView_city and pop_layout. The adapter shows listJobScope
	 * itself, so the caller changes flags in that list and then calls
	 * adapterVillage.notifyDataSetChanged.
	 */
	public JobScorePopupWindow(int layout, Activity context, AdapterView.OnItemClickListener click,
			List<JobScope> listJobScope, String title) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(layout, null);
		mtxt_title = (TextView) mMenuView.findViewById(R.id.txt_title);
		mtxt_title.setText(title);

		_listView_city = (ListView) mMenuView.findViewById(R.id.listView_city);
		adapterVillage = new JobScopeAdapter(context, listJobScope);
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

		// A lift outside pop_layout closes the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Only y is compared, so a lift beside pop_layout at its height keeps the popup
				// open. getTop and getBottom are in pop_layout's parent, so the check holds when
				// that parent is the layout's root.
				View pop = mMenuView.findViewById(R.id.pop_layout);
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < pop.getTop() || y > pop.getBottom()) {
						dismiss();
					}
				}
				// True is returned so the root goes on getting the gesture up to ACTION_UP; a
				// false from ACTION_DOWN would stop later events.
				return true;
			}
		});
	}

	/**
	 * Rows of work types: the name, in the highlight colour when flag is 1.
	 */
	public static class JobScopeAdapter extends QTTBaseAdapter<JobScope> {

		public JobScopeAdapter(Context context, List<JobScope> data) {
			super(context, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Text and colour are both set on every bind, so a recycled row never keeps another
			// row's highlight.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_area, parent, false);
			}
			TextView txt_area = (TextView) convertView.findViewById(R.id.txt_area);
			JobScope jobScope = getItem(position);
			txt_area.setText(jobScope.getJobscopeName());
			txt_area.setTextColor(context.getResources().getColor(
					jobScope.getFlag() == 1 ? R.color.top_bg : R.color.list_title));
			return convertView;
		}
	}
}
