/*
 * Shows Knowledge entries as a title, a description and a logo image loaded through
 * ImageLoaderHelper. When the update flag is on, each row shows an extra icon. Tapping it
 * broadcasts action "android.collect.delete" with the row index in the "position" extra, and
 * whoever receives it does the deletion. setUpdate does not redraw on its own, so callers need
 * notifyDataSetChanged after changing the flag.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.Knowledge;
import com.belvaro.utopgd.util.ImageLoaderHelper;

import java.util.List;

public class BrainTonicAdapter extends QTTBaseAdapter<Knowledge> {
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	/**
	 * Edit-mode switch, read on every getView call to show or hide the icon.
	 */
	private boolean isUpdate;

	public BrainTonicAdapter(Context context, List<Knowledge> data) {
		super(context, data);

	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_braintonic,
					parent, false);
			viewHolder.knowledgeName = (TextView) convertView
					.findViewById(R.id.knowledgeName);
			viewHolder.knowledgeDesc = (TextView) convertView
					.findViewById(R.id.knowledgeDesc);
			viewHolder.knowledgePic = (ImageView) convertView
					.findViewById(R.id.knowledgePic);
			viewHolder.update_imageV = (ImageView) convertView
					.findViewById(R.id.update_imageV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (isUpdate) {
			viewHolder.update_imageV.setVisibility(View.VISIBLE);
			// A fresh listener on each bind keeps a recycled icon reporting the row it now shows.
			viewHolder.update_imageV.setOnClickListener(new BrainItemCilck(
					position));
		} else {
			viewHolder.update_imageV.setVisibility(View.GONE);
		}
		Knowledge knowledge = data.get(position);
		viewHolder.knowledgeName.setText(knowledge.getKnowledgeTitle());
		viewHolder.knowledgeDesc.setText(knowledge.getKnowledgeDescription());
		ImageLoaderHelper.getInstance().displayImage(
				knowledge.getKnowledgeLogoPath(), viewHolder.knowledgePic);
		return convertView;
	}

	class ViewHolder {
		ImageView tipMore;
		TextView knowledgeName;
		TextView knowledgeDesc;
		ImageView knowledgePic;
		ImageView update_imageV;
	}

	class BrainItemCilck implements View.OnClickListener {
		private int position;

		public BrainItemCilck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			// The broadcast carries only an index, so the receiver must look it up in a list with
			// the same order the adapter had at tap time.
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

}
