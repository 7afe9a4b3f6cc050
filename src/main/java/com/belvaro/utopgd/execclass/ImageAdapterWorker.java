/*
 * Adapts a list of Worker records to rows of the list_item_worker layout, with the same row reuse,
 * authorization icons, distance text, image loading and sortType switch as the shop list. Each
 * bind attaches new click listeners that capture the row's position. Tapping the call area opens
 * the dialer for that worker and records the action. While isUpdate is set, tapping the delete
 * image sends a broadcast carrying the position. isUpdate is read only when rows are bound, so
 * after setUpdate the list has to be redrawn, for example with notifyDataSetChanged, before the
 * delete overlay appears or goes.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.service.SendPhoneRecords;
import com.belvaro.utopgd.util.DipAndPx;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.ImageLoaderHelper;

import java.util.List;
import java.util.Map;

public class ImageAdapterWorker extends BaseAdapter {
	private LayoutInflater inflater;

	private List<Worker> data;
	private Context context;
	private DisplayImageOptions options;
	public int sortType;
	/**
	 * True makes each bound row show the delete overlay and wire its image to send the delete
	 * broadcast.
	 */
	private boolean isUpdate;
	/**
	 * Action of the broadcast sent by WorkerItemCilck.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	
	public ImageAdapterWorker(Context context, List<Worker> data,DisplayImageOptions options,int sortType) {
		this.context = context;
		this.data = data;
		this.options = options;
		this.inflater = ((Activity) context).getLayoutInflater();
		this.sortType = sortType;
	}

	
	public boolean isUpdate() {
		return isUpdate;
	}


	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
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

	private class ViewHolder {

		// 小工图标
		ImageView _imageView_worker;

		LinearLayout _linearLayout_rz;

		RatingBar _ratingBar_worker;

		LinearLayout mlinearLayout_rd;

		TextView mtxt_shoucangliang;

		TextView mtxt_liulanliang;

		TextView _txt_workerName;

		// 小工距离
		TextView _txt_juli;

		Button mbtn_call;
		
		ImageView update_imageV;
		
		RelativeLayout relativeLayout_call;
		
		RelativeLayout relativeLayout_delete;
		

	}

	/**
	 * Handles taps on the call area. It fetches the worker again by position when clicked, so it
	 * acts on whatever item holds that index at that moment.
	 */
	class ItemClick implements View.OnClickListener {
		TextView mtxt_liulanliang;
		int position;

		public ItemClick(int position, TextView txt) {
			this.position = position;
			this.mtxt_liulanliang = txt;
		}

		@Override
		public void onClick(View v) {

			Worker worker = (Worker) getItem(position);
			Intent intent = new Intent();
			// Only the call area's id has an action; a view with any other id does nothing.
			switch (v.getId()) {
			
			case R.id.relativeLayout_call:
				// A null or empty phone number makes the tap do nothing.
				if (!TextUtils.isEmpty(worker.getPhoneNumber())) {
					// 启动一个意图：拨打电话
					intent.setAction(Intent.ACTION_DIAL);
					// ACTION_DIAL opens the dialer with the number filled in and leaves placing
					// the call to the user.
					intent.setData(Uri.parse("tel:" + worker.getPhoneNumber()));
					context.startActivity(intent);
					// Adds an entry to the shared operation log with code "22" and the local time,
					// then hands the number, the worker id as text and "3" to SendPhoneRecords.
					UILApplication.logOperator.add(new TLog("小工,拨打电话.", "22", DoDate.getLocalTime()));
					SendPhoneRecords spr = new SendPhoneRecords(context);
					spr.getScoreState(worker.getPhoneNumber(), worker.getWorkerId() + "", "3");
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_worker, null);
			holder = new ViewHolder();

			// 头像
			holder._imageView_worker = (ImageView) convertView.findViewById(R.id.workerIcon);

			// 用户认证
			holder._linearLayout_rz = (LinearLayout) convertView.findViewById(R.id.linearLayout_rz);

			holder._ratingBar_worker = (RatingBar) convertView
					.findViewById(R.id.ratingBar_worker);
			holder.mlinearLayout_rd = (LinearLayout) convertView.findViewById(R.id.linearLayout_rd);
			holder.mtxt_shoucangliang = (TextView) convertView.findViewById(R.id.txt_shoucangliang);
			holder.mtxt_liulanliang = (TextView) convertView.findViewById(R.id.txt_liulanliang);
			holder._txt_workerName = (TextView) convertView.findViewById(R.id.txt_title);
			holder._txt_juli = (TextView) convertView
					.findViewById(R.id.txt_juli);
			holder.mbtn_call = (Button) convertView.findViewById(R.id.btn_call);
			holder.relativeLayout_call = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_call);
			
			holder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
			holder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (isUpdate) {
			holder.relativeLayout_delete.setVisibility(View.VISIBLE);
			// A new listener on each bind keeps the broadcast position matched to the item this
			// reused row now shows.
			holder.update_imageV.setOnClickListener(new WorkerItemCilck(position));
		}else {
			holder.relativeLayout_delete.setVisibility(View.GONE);
		}
		
		// Rebound on every call so a reused row dials the current worker and not the one it showed
		// before.
		holder.relativeLayout_call.setOnClickListener(new ItemClick(position, holder.mtxt_liulanliang));
		
		
		Worker worker = (Worker) getItem(position);
		holder._txt_workerName.setText(worker.getNickName());

		// Clearing prevents icons from piling up across binds, and a null list from keeping the
		// previous worker's icons.
		holder._linearLayout_rz.removeAllViews();
		if (worker.getAuthentication() != null) {
			List<Map<String, Integer>> authList = worker.getAuthentication();
			for (int i = 0; i < authList.size(); i++) {
				Map<String, Integer> auth = authList.get(i);
				// Each authorization map must hold an "authzId" entry; unboxing a missing one
				// throws NullPointerException.
				int authzId = auth.get("authzId");
				
				ImageView tempView = new ImageView(context);
				tempView.setLayoutParams(new ViewGroup.LayoutParams(DipAndPx.dip2px(context, 22), DipAndPx.dip2px(context, 22)));
				tempView.setPadding(5, 0, 0, 0);
				// For example authzId 3 asks for the drawable icon_rz3; unlike the shop list, no
				// id is skipped here.
				int id = context.getResources().getIdentifier("icon_rz"+authzId, "drawable", context.getPackageName());
				tempView.setImageResource(id);
				holder._linearLayout_rz.addView(tempView);
			}
		}
		// A distance of -1 shows the fallback text; any other value is shown followed by km.
		holder._txt_juli.setText(worker.getDistance() != -1
				&& !String.valueOf(worker.getDistance()).equals("-1") ? new StringBuilder()
				.append(worker.getDistance()).append("km").toString() : "无法定位");
		String iconPath = worker.getWorkerIconPath();
		ImageLoaderHelper.getInstance().displayImage(iconPath, holder._imageView_worker,
				this.options);
		holder._ratingBar_worker.setRating(worker.getWorkerLevel());
		holder.mtxt_shoucangliang.setText(new StringBuilder().append(
				worker.getCollectPoints()).toString());
		// Counts go through StringBuilder because setText with an int would look up a string
		// resource.
		holder.mtxt_liulanliang.setText(new StringBuilder().append(
				worker.getBrowsePoints()).toString());
		
		// 3 shows the linearLayout_rd block in place of the rating bar, as in the shop list.
		if (sortType == 3) {
			holder._ratingBar_worker.setVisibility(View.GONE);
			holder.mlinearLayout_rd.setVisibility(View.VISIBLE);
		}else {
			holder._ratingBar_worker.setVisibility(View.VISIBLE);
			holder.mlinearLayout_rd.setVisibility(View.GONE);
		}		
		
		return convertView;
	}
	
	/**
	 * Sends the delete request for one row; it is attached only while isUpdate is true.
	 */
	class WorkerItemCilck implements View.OnClickListener {

		private int position;

		public WorkerItemCilck(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			Log.e("WorkerItemCilck", "getView onClick====");
			// The broadcast carries only the row's index under the extra key "position", not the
			// worker itself.
			Intent deleteIntent = new Intent(COLLECT_DETE_ACTION);
			deleteIntent.putExtra("position", position);
			context.sendBroadcast(deleteIntent);
		}
	}
	
}
