/*
 * Shows a route as one row per step string, with turn icons chosen from keywords in each step's
 * text. The first row adds a start-at-my-location label above its text. The last row shows an
 * end-point icon and hides the connector. All other rows pick their icon through changeImageView.
 * Rows are recycled through a Holder kept in the view tag.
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

public class StepPlanAdapterCW extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<String> data;

	public StepPlanAdapterCW(Context context, List<String> data) {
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

		// A one-element list takes this branch, because the first-row test comes before the
		// last-row test.
		if (position == 0) {
			changeImageView(stepString, holder._imageView_step);

			holder._imageView_step_z.setVisibility(View.VISIBLE);
			holder._txt_gName.setText("起点(我的位置)\n" + stepString);
		} else if (position == getCount() - 1) {
			holder._imageView_step
					.setImageResource(R.drawable.ic_dt_yuandian2x);
			// Hidden only here, so the other branches set it back to VISIBLE for reused rows.
			holder._imageView_step_z.setVisibility(View.GONE);
			holder._txt_gName.setText(stepString);
		} else {
			changeImageView(stepString, holder._imageView_step);
			holder._imageView_step_z.setVisibility(View.VISIBLE);
			holder._txt_gName.setText(stepString);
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

	/**
	 * Checks keyword groups in a fixed order and uses the first match: left turn, then right turn,
	 * then straight ahead, then bear left, then bear right. Anything else falls back to the
	 * straight icon. Because of this order, a text containing both 靠左 and 右转 gets the right-turn
	 * icon, since the right-turn group is checked before bear left.
	 */
	private void changeImageView(String step, ImageView imageView_step) {
		if (step.indexOf("左转") > -1 || step.indexOf("向左转") > -1) {
			imageView_step.setImageResource(R.drawable.ic_bt_guai_l2x);
		} else if (step.indexOf("右转") > -1 || step.indexOf("向右转") > -1) {
			imageView_step.setImageResource(R.drawable.ic_bt_guai_r2x);
		} else if (step.indexOf("直走") > -1 || step.indexOf("继续向前") > -1
				|| step.indexOf("直行") > -1) {
			imageView_step.setImageResource(R.drawable.ic_dt_zhixing2x);
		} else if (step.indexOf("偏左") > -1 || step.indexOf("靠左") > -1
				|| step.indexOf("向左前方") > -1) {
			imageView_step.setImageResource(R.drawable.ic_bt_zhuan_l2x);
		} else if (step.indexOf("偏右") > -1 || step.indexOf("靠右") > -1
				|| step.indexOf("向右前方") > -1) {
			imageView_step.setImageResource(R.drawable.ic_dt_zhan_r2x);
		} else {
			imageView_step.setImageResource(R.drawable.ic_dt_zhixing2x);
		}

	}
}
