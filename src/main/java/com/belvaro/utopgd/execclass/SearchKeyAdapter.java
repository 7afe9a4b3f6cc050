/*
 * Adapts the stored search keywords into list rows, each showing the keyword of its entry.
 */
package com.belvaro.utopgd.execclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.adapter.QTTBaseAdapter;
import com.belvaro.utopgd.model.MySearchKey;

import java.util.List;

/**
 * Search history of the worker search: one row per stored keyword.
 */
public class SearchKeyAdapter extends QTTBaseAdapter<MySearchKey> {

	public SearchKeyAdapter(Context context, List<MySearchKey> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			// A recycled row is reused as is; the text view is looked up again on every call
			// because no holder is kept on the row.
			convertView = inflater.inflate(R.layout.utop_item_designer_search, parent, false);
		}
		textView = (TextView) convertView.findViewById(R.id.txt_searchContent);
		textView.setText(getItem(position).getKeyword());
		return convertView;
	}
}
