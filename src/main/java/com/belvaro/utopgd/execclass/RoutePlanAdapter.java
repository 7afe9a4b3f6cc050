/*
 * Backs a list of TransitRouteInfo rows and fills three text views in each row from the item's
 * name, date and description getters. The constructor's plan number picks one of three row
 * layouts. Rows are recycled through a Holder kept in each view's tag, so the view lookups run
 * only when a new row is inflated.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.TransitRouteInfo;

import java.util.List;

public class RoutePlanAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<TransitRouteInfo> data;
	/**
	 * Selects the row layout: 1, 2 and 3 map to the three list_item_transitrouteinfo variants.
	 */
	int routePlanID;

	public RoutePlanAdapter(Context context, List<TransitRouteInfo> data,
			int routePlanID) {
		this.context = context;
		this.data = data;
		this.routePlanID = routePlanID;
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;
		if (view == null) {
			if (routePlanID == 1) {
				view = inflater.inflate(
						R.layout.list_item_transitrouteinfo, null);
			} else if (routePlanID == 2) {
				view = inflater.inflate(
						R.layout.list_item_transitrouteinfo_jiache, null);
			} else if (routePlanID ==3) {
				view = inflater.inflate(
						R.layout.list_item_transitrouteinfo_buxing, null);
			}
			holder = new Holder();
			holder._txt_gName = (TextView) view
					.findViewById(R.id.txt_gName);
			holder._txt_gDate = (TextView) view
					.findViewById(R.id.txt_gDate);
			holder._txt_gDesc = (TextView) view
					.findViewById(R.id.txt_gDesc);
			// Keeping the holder in the tag lets a recycled convertView skip findViewById on later
			// calls.
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		TransitRouteInfo transitRouteInfo = (TransitRouteInfo) getItem(position);
		holder._txt_gName.setText(transitRouteInfo.getgName());
		holder._txt_gDate.setText(transitRouteInfo.getgDate());
		holder._txt_gDesc.setText(transitRouteInfo.getgDesc());
		return view;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot, not the item, when the list
		// changes.
		return position;
	}

	private class Holder {
		TextView _txt_gName;
		TextView _txt_gDate;
		TextView _txt_gDesc;
	}
}
