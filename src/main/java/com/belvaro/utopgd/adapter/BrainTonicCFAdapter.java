/*
 * Renders a list of section name strings and highlights the row whose index equals the current
 * section with a visible underline and the selected text color. Every other row gets the normal
 * color and no underline.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;

import java.util.List;

public class BrainTonicCFAdapter extends QTTBaseAdapter<String> {

	/**
	 * -1 highlights nothing, since no list position can equal it.
	 */
	private int section = -1;

	public BrainTonicCFAdapter(Context context,List<String> data) {
		super(context, data);
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
		// The redraw happens immediately, so the highlight moves without the caller having to
		// notify the list.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_braintoniccf,
					parent, false);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.sectionName);
			viewHolder.sectionLine = (View) convertView
					.findViewById(R.id.sectionLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.textView.setText(data.get(position));
		viewHolder.sectionLine
				.setVisibility(section == position ? View.VISIBLE : View.GONE);
		viewHolder.textView
				.setTextColor(section == position ? context.getResources()
						.getColor(R.color.brain_txt_selected) : context
						.getResources().getColor(R.color.brain_txt_normal));
		return convertView;
	}

	class ViewHolder {
		TextView textView;
		View sectionLine;
	}

}
