/*
 * Binds each construction-phase entry to a list row that shows the phase icon and name, the update
 * time, the picture count and the first picture as a thumbnail. getView reuses rows through the
 * ViewHolder stored in the view tag. It also attaches a click listener that carries the row's
 * picture list. A click passes that list to forwardGallery, which starts ImagePagerActivity with
 * the paths as an array and then records an analytics event.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ImagePagerActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.ForemanSitesPics;
import com.belvaro.utopgd.util.DateTools;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修详情工地进度适配
 * 
 *
 */
public class UtopgdDescStageAdapter extends QTTBaseAdapter<ForemanSitesPics> {

	public UtopgdDescStageAdapter(Context context, List<ForemanSitesPics> data) {
		super(context, data);
	}

	private String designerIcon;// 设计师头像路径
	private String designerName;// 设计师姓名

	public void setDesignerIcon(String designerIcon) {
		this.designerIcon = designerIcon;
	}

	public void setDesignerName(String designerName) {
		this.designerName = designerName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A new row is inflated only when no recycled view is supplied; its children are looked up
		// once and cached in a ViewHolder on the tag, so later binds skip findViewById.
		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = (View) this.inflater.inflate(R.layout.gd__stage_desc_item, parent, false);
			viewHolder.txt_phaseName = (TextView) convertView.findViewById(R.id.txt_phaseName);
			viewHolder.update_time_TextView = (TextView) convertView.findViewById(R.id.update_time_TextView);
			viewHolder.txt_stage_pic_count = (TextView) convertView.findViewById(R.id.txt_stage_pic_count);
			viewHolder.stage_imgV = (ImageView)convertView.findViewById(R.id.stage_imgV);
			viewHolder.stage_imgView = (ImageView) convertView.findViewById(R.id.stage_imgView);
			viewHolder.line_View = convertView.findViewById(R.id.line_View);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ForemanSitesPics item = getItem(position);

		// Phase ids 1 to 6 each pick a matching icon and phase name resource; for example, phase 3
		// shows state_three_icon and stage_three_name.
		switch(item.getPhaseId()){
		case 1:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_one_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_one_name);
			break;
		case 2:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_two_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_two_name);
			break;
		case 3:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_three_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_three_name);
			break;
		case 4:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_four_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_four_name);
			break;
		case 5:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_five_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_five_name);
			break;
		case 6:
			viewHolder.stage_imgView.setImageResource(R.drawable.state_six_icon);
			viewHolder.txt_phaseName.setText(R.string.stage_six_name);
			break;
		}

		// The update date goes through Long.valueOf and DateTools for display with 更新 appended;
		// the count label is the list size plus 张, so five paths show 5张.
		viewHolder.update_time_TextView.setText(DateTools.longDatetoCalendergdString(Long.valueOf(item.getUpdateDate()))+"更新");
		viewHolder.txt_stage_pic_count.setText(item.getPicPathList().size()+"张");
		// Expects at least one picture path per item, since the first path is always loaded as the
		// thumbnail.
		ImageLoaderHelper.getInstance().displayImage(item.getPicPathList().get(0), viewHolder.stage_imgV);

		// The divider is hidden only on the first row; both branches set visibility because a
		// recycled row may carry the other state.
		if(position==0){
			viewHolder.line_View.setVisibility(View.GONE);
		}else{
			viewHolder.line_View.setVisibility(View.VISIBLE);
		}
		
		// A fresh listener is attached on every bind, so a click uses this item's picture list
		// rather than the list of the item the row showed before.
		convertView.setOnClickListener(new MyOnClickListener(position,item.getPicPathList()));
		return convertView;
	}

	/**
	 * 跳转到看图模式
	 * 
	 */
	private void forwardGallery(int position,List<String> imageUrlList) {

		// The gallery always opens at index 0 with an empty title; the paths are copied into an
		// ArrayList and passed as a String array under imageUrls, tagged with objectTypeID 4.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("position", 0);// 传点击图片位置
		intent.putExtra("title", "");// 传标题
		ArrayList<String> imgUrls = new ArrayList<String>();
		for(String item:imageUrlList){
			imgUrls.add(item);
		}
		intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));// 传图片集合
		intent.putExtra("objectTypeID", "4");
		context.startActivity(intent);
	}

	class ViewHolder {
		TextView txt_phaseName;// title
		TextView update_time_TextView;// 更新时间
		TextView txt_stage_pic_count;// 图片数量
		RelativeLayout countLayout;// 计数布局
		ImageView stage_imgV;
		ImageView stage_imgView;//阶段图标
		View line_View;
	}

	class ItemClick implements View.OnClickListener {
		private int index;

		public ItemClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {

		}

	}
	private class MyOnClickListener implements View.OnClickListener{
		private int position;
		private List<String> imageUrlList;
		public MyOnClickListener(int position,List<String> imageUrlList){
			this.position = position;
			this.imageUrlList = imageUrlList;
		}
		@Override
		public void onClick(View arg0) {
			forwardGallery(position,imageUrlList);
			// The analytics event is sent through the adapter's context after the gallery activity
			// has been started.
			MobclickAgent.onEvent(context, "Click_gd_detail_tp");
		}
	}
}
