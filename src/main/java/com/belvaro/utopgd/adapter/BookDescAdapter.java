/*
 * Shows FlowPhases as a numbered accordion list. Tapping a row sets its isSelected to 1 and every
 * other row's to 0, then redraws, so only the tapped phase shows its description. Each row shows a
 * 1-based number, the phase name, a step label for the first four positions, and an arrow icon
 * that matches the expanded state. A divider view is hidden on the last row, unless that row is
 * also the first.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.FlowPhases;

import java.util.List;

public class BookDescAdapter extends QTTBaseAdapter<FlowPhases> {

	public BookDescAdapter(Context context, List<FlowPhases> data) {
		super(context, data);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_book_desc_item, parent,
					false);
			viewHolder.txtNum = (TextView) convertView
					.findViewById(R.id.txtNum);
			viewHolder.txt_phaseName = (TextView) convertView
					.findViewById(R.id.txt_phaseName);
			viewHolder.txt_phaseDesc = (TextView) convertView
					.findViewById(R.id.txt_phaseDesc);
			viewHolder.txt_phaseStep = (TextView) convertView
					.findViewById(R.id.txt_phaseStep);
			viewHolder.openImageview = (ImageView) convertView
					.findViewById(R.id.open_imageview);
			viewHolder.view1 = (View) convertView.findViewById(R.id.view1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FlowPhases bean = getItem(position);
		// Numbering is 1-based, so position 0 shows "1".
		viewHolder.txtNum.setText(String.valueOf(position + 1));
		viewHolder.txt_phaseName.setText(bean.getPhaseName());
		if (bean.getIsSelected() == 1) {
			viewHolder.txt_phaseDesc.setVisibility(View.VISIBLE);
			viewHolder.openImageview
					.setImageResource(R.drawable.ic_jiantou_lb_down3x);
		} else {
			viewHolder.txt_phaseDesc.setVisibility(View.GONE);
			viewHolder.openImageview
					.setImageResource(R.drawable.ic_jiantou_lb3x);
		}

		// For example, with 3 items the divider is hidden at position 2, but with a single item
		// position 0 keeps it visible.
		if (position == data.size() - 1 && position != 0) {
			viewHolder.view1.setVisibility(View.GONE);
		} else {
			viewHolder.view1.setVisibility(View.VISIBLE);

		}
		// Only positions 0 through 3 have a case that sets a step label.
		switch (position) {
		case 0:
			viewHolder.txt_phaseStep.setText("第一步");
			break;
		case 1:
			viewHolder.txt_phaseStep.setText("第二步");
			break;
		case 2:
			viewHolder.txt_phaseStep.setText("第三步");
			break;
		case 3:
			viewHolder.txt_phaseStep.setText("第四步");
			break;

		default:
			break;
		}
		// A new listener is created on each bind so that it captures this row's current position.
		convertView.setOnClickListener(new BookItemCilck(position));
		viewHolder.txt_phaseDesc.setText(bean.getPhaseDesc());
		return convertView;
	}

	class ViewHolder {
		TextView txtNum;
		TextView txt_phaseName;
		TextView txt_phaseDesc;
		TextView txt_phaseStep;
		ImageView openImageview;
		View view1;
	}

	/**
	 * The listener is tied to one position and rewrites the selection flag across the whole list
	 * when clicked.
	 */
	class BookItemCilck implements View.OnClickListener {
		private int position;

		public BookItemCilck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			// With a null or empty list nothing is changed and no redraw is requested.
			if (data != null && data.size() > 0) {

				for (int i = 0; i < data.size(); i++) {
					if (position == i) {
						data.get(i).setIsSelected(1);
					} else {
						data.get(i).setIsSelected(0);
					}
				}
				// The redraw makes getView run again for the visible rows, which applies the new
				// expanded and collapsed states.
				BookDescAdapter.this.notifyDataSetChanged();
			}
		}
	}
}
