/*
 * Shows a route as one row per step string, each with an icon, a connector image and text. The
 * first row is labelled as the start at the user's location. The last row gets an end-point icon
 * and hides the connector. Rows in between get a walking icon when the text contains 步行 (walk),
 * and the transit icon otherwise. Rows are recycled through a Holder kept in the view tag.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;

import java.util.List;

public class StepPlanAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	/**
	 * Step texts in route order: index 0 is the start and the last index is the end.
	 */
	List<String> data;

	public StepPlanAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
		// Requires an Activity context; any other Context fails this cast.
		inflater = ((Activity) context).getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_step, null);
			holder = new Holder();
			holder._txt_gName = (TextView) view.findViewById(R.id.txt_gName);
			holder._imageView_step = (ImageView) view
					.findViewById(R.id.imageView_step);
			holder._imageView_step_z = (ImageView) view
					.findViewById(R.id.imageView_step_z);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}

		String stepString = (String) getItem(position);

		// With a single step, position 0 is also getCount() - 1. This branch is tested first, so
		// such a row shows the start label and keeps the connector visible.
		if (position == 0) {
			if (stepString.indexOf("步行") > -1) {
				holder._imageView_step.setImageResource(R.drawable.map_walk_subway);
			}else {
				holder._imageView_step.setImageResource(R.drawable.map_bar_subway);
			}
			
			// Every branch sets the connector's visibility, because a recycled row may come in
			// with it hidden by an earlier last-row bind.
			holder._imageView_step_z.setVisibility(View.VISIBLE);
			holder._txt_gName.setText("起点(我的位置)\n" + stepString);
		} else if (position == getCount() - 1) {
			holder._imageView_step.setImageResource(R.drawable.ic_dt_yuandian2x);
			holder._imageView_step_z.setVisibility(View.GONE);
			holder._txt_gName.setText(stepString);
		} else {
			
			if (stepString.indexOf("步行") > -1) {
				holder._imageView_step.setImageResource(R.drawable.map_walk_subway);
				holder._imageView_step_z.setVisibility(View.VISIBLE);
				holder._txt_gName.setText(stepString);
			}else{
				holder._imageView_step.setImageResource(R.drawable.map_bar_subway);
				holder._imageView_step_z.setVisibility(View.VISIBLE);
				holder._txt_gName.setText(stepString);
			}
		}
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
		return position;
	}

	private class Holder {
		ImageView _imageView_step;
		ImageView _imageView_step_z;
		TextView _txt_gName;
	}
}
