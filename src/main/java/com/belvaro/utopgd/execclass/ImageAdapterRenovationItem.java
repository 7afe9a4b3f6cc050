/*
 * Binds a list of RenovationItem records to rows of the list_item_renovation layout. getView
 * inflates a row only when none is offered for reuse, caches its text views in a Holder kept as
 * the row's tag, and then fills each field from the item at that position. The type given to the
 * constructor decides whether the check-state text is shown. The context must be an Activity,
 * because the inflater is taken from it.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.RenovationItem;
import com.belvaro.utopgd.util.DoDate;

import java.util.List;

public class ImageAdapterRenovationItem extends BaseAdapter {

	private LayoutInflater inflater;

	private List<RenovationItem> data;

	private Context context;
	
	/**
	 * Read on every bind: 1 shows the check-state text and any other value hides it.
	 */
	private int theType;

	public ImageAdapterRenovationItem(Context context, List<RenovationItem> data,int type) {
		this.context = context;
		this.data = data;
		// The cast throws ClassCastException unless the context is an Activity.
		this.inflater = ((Activity) context).getLayoutInflater();
		this.theType = type;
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
		return position;
	}

	/**
	 * Holds the row's view lookups, so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	private class Holder {
		TextView mtxt_address;
		TextView mtxt_area;
		TextView mtxt_zxdc;
		TextView mtxt_zxmj;
		TextView mtxt_fbrq;
		TextView txt_checkState;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_renovation, null);
			holder = new Holder();
			holder.mtxt_area  = (TextView) convertView.findViewById(R.id.txt_area);
			holder.txt_checkState  = (TextView) convertView.findViewById(R.id.txt_checkState);
			holder.mtxt_address =(TextView)convertView.findViewById(R.id.txt_address);
			holder.mtxt_zxdc = (TextView) convertView.findViewById(R.id.txt_zxdc);
			holder.mtxt_zxmj = (TextView) convertView.findViewById(R.id.txt_zxmj);
			holder.mtxt_fbrq = (TextView) convertView.findViewById(R.id.txt_fbrq);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final RenovationItem renovationItem = (RenovationItem) getItem(position);
		// Province, city and area are joined with no separator, so "A", "B" and "C" give "ABC",
		// and a null name shows as the text "null".
		holder.mtxt_area.setText(new StringBuilder(String.valueOf(renovationItem.getProvinceName())).append(renovationItem.getCityName()).append(renovationItem.getAreaName()).toString());
		holder.mtxt_address.setText(renovationItem.getBiotopeName());
		holder.txt_checkState.setText(renovationItem.getCheckState());
		
		if (theType == 1) {
			holder.txt_checkState.setVisibility(View.VISIBLE);
		}else {
			holder.txt_checkState.setVisibility(View.GONE);
		}
		if (renovationItem.getDecorateLevel().equals("0")) {
			holder.mtxt_zxdc.setText("经济适用");
		}else if (renovationItem.getDecorateLevel().equals("1")) {
			holder.mtxt_zxdc.setText("中档装修");
		}else if (renovationItem.getDecorateLevel().equals("2")) {
			holder.mtxt_zxdc.setText("高档豪华");
		}
		
		// The markup draws the unit as m with a small superscript 2, so a floor space of 90 shows
		// as 90m².
		holder.mtxt_zxmj.setText(Html.fromHtml(new StringBuilder(String.valueOf(renovationItem.getFloorSpace())).append("m<small><small><sup>2</small></small>").toString()));
		
		String str = DoDate.getFormatDate(renovationItem.getPublishDate());
		// A null from the date formatter becomes an empty string.
		holder.mtxt_fbrq.setText(str != null ? str : "");
		return convertView;
	}

}
