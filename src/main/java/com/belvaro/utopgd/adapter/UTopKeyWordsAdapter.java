/*
 * Fills utop_item_designer_search rows with each keyword's name. It inflates a new row only when
 * no recycled one is passed in.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.UTopKeyWords;

import java.util.List;

/**
 * Search history of the designer, foreman and supervisor searches: one row per stored keyword.
 */
public class UTopKeyWordsAdapter extends QTTBaseAdapter<UTopKeyWords> {

	public UTopKeyWordsAdapter(Context context, List<UTopKeyWords> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.utop_item_designer_search, parent, false);
		}
		// Looked up on every bind, since no holder is kept.
		TextView textView = (TextView) convertView.findViewById(R.id.txt_searchContent);
		textView.setText(getItem(position).getName());
		return convertView;
	}
}
