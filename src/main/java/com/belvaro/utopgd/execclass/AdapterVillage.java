package com.belvaro.utopgd.execclass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.adapter.QTTBaseAdapter;
import com.belvaro.utopgd.model.AdminAreasBean;

import java.util.List;

/**
 * Rows of a filter popup (areas, styles, house types, prices): each shows the entry's name, and the
 * entry whose flag is 1 (the one chosen) is drawn in the highlight colour. The caller sets the
 * flags and then calls notifyDataSetChanged.
 */
public class AdapterVillage extends QTTBaseAdapter<AdminAreasBean> {

	public AdapterVillage(Context context, List<AdminAreasBean> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A holder is made only for a new row. A reused row brings its own holder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_area, parent, false);
			holder = new ViewHolder();
			holder.txt_area = (TextView) convertView.findViewById(R.id.txt_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AdminAreasBean bean = getItem(position);
		holder.txt_area.setText(bean.getAreaName());
		// The colour is set both ways on every bind. A reused row may still carry the highlight of
		// another entry.
		holder.txt_area.setTextColor(context.getResources().getColor(
				bean.getFlag() == 1 ? R.color.top_bg : R.color.list_title));
		return convertView;
	}

	class ViewHolder {
		TextView txt_area;
	}
}
