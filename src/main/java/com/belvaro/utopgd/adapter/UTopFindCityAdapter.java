package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.City;

import java.util.List;

/**
 * Cities matching the typed name (FindCityPop). A tap on a row is reported to the CallBack with the
 * row's position.
 */
public class UTopFindCityAdapter extends QTTBaseAdapter<City> {

	/**
	 * position is the row's index in the adapter's current list, where the callee looks up the
	 * city.
	 */
	public interface CallBack {
		void update(int position);
	}

	private CallBack callBack;

	public UTopFindCityAdapter(Context context, List<City> data, CallBack callBack) {
		super(context, data);
		this.callBack = callBack;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.utop_pop_findcity_item, parent, false);
		}
		// There is no holder: the view is looked up on each bind.
		TextView cityName = (TextView) convertView.findViewById(R.id.cityName);
		cityName.setText(getItem(position).getCityName());
		// Set on every bind, so a recycled row reports its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null callback, taps do nothing.
				if (callBack != null) {
					callBack.update(position);
				}
			}
		});
		return convertView;
	}
}
