/*
 * Lists collective design rendering sets as rows with a thumbnail, a name and, for some sets, a
 * picture counter. The item's flag decides both the row layout and the click target. Flagged items
 * hide the counter and open ImagePagerActivity over their rendering paths. Unflagged items show
 * the counter and open V12UtopDescGallery with the bean and with the designer name and icon set
 * through the setters, so those setters should be called before rows can be clicked.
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
import com.belvaro.utopgd.activity.V12UtopDescGallery;
import com.belvaro.utopgd.model.DesignerCollectivePic;
import com.belvaro.utopgd.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计渲染图适配
 * 
 *
 */
public class V12DesignerDescPicAdapter extends QTTBaseAdapter<DesignerCollectivePic> {

	public V12DesignerDescPicAdapter(Context context, List<DesignerCollectivePic> data) {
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

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = (View) this.inflater.inflate(R.layout.v12_item_designerdesc_pic, parent, false);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			viewHolder.textView = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.currenCount = (TextView) convertView.findViewById(R.id.txt_tuku_currentNum);
			viewHolder.allcount = (TextView) convertView.findViewById(R.id.txt_tuku_all);
			viewHolder.countLayout = (RelativeLayout) convertView.findViewById(R.id.count_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final DesignerCollectivePic item = getItem(position);

		// An unflagged item shows 1 out of the rendering count plus one; with 4 rendering paths
		// the counter reads 1 and 5. Both branches set visibility because rows are recycled.
		if (!item.getFlag()) {
			viewHolder.currenCount.setText("1");
			viewHolder.allcount.setText((item.getRendreingsList().size() + 1) + "");
			viewHolder.countLayout.setVisibility(View.VISIBLE);
		} else
			viewHolder.countLayout.setVisibility(View.GONE);

		// The listener keeps only the index and reads the item from the adapter's data when
		// clicked.
		convertView.setOnClickListener(new ItemClick(position));
		viewHolder.textView.setText(item.getCollectiveDrawingName());
		ImageLoaderHelper.getInstance().displayImage(item.getNarrowImgPath(), viewHolder.imgView);

		return convertView;
	}

	class ItemClick implements View.OnClickListener {
		private int index;

		public ItemClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (getItem(index).getFlag()) {

				// Flagged items open the plain pager at the first image with objectTypeID 1; the
				// return keeps the gallery branch below from running.
				Intent intent = new Intent(context, ImagePagerActivity.class);
				intent.putExtra("position", 0);// 传点击图片位置
				intent.putExtra("title", "");// 传标题
				ArrayList<String> imgUrls = new ArrayList<String>();
				for (String item : getItem(index).getRendreingsList()) {
					imgUrls.add(item);
				}
				intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));// 传图片集合
				intent.putExtra("objectTypeID", "1");// 设计详情渲染图标识
				context.startActivity(intent);

				return;
			}
			// Unflagged items pass the whole bean plus its id, thumbnail path and browse points,
			// with enabled sent as false.
			Intent intent = new Intent(context, V12UtopDescGallery.class);
			intent.putExtra("bean", getItem(index));
			intent.putExtra("id", getItem(index).getCollectiveDrawingId());
			intent.putExtra("designerName", designerName);
			intent.putExtra("designerIcon", designerIcon);
			intent.putExtra("rendreingsPath", data.get(index).getNarrowImgPath());
			intent.putExtra("browserNum", data.get(index).getBrowsePoints());
			intent.putExtra("enabled", false);
			context.startActivity(intent);
		}

	}

	class ViewHolder {
		ImageView imgView;
		TextView textView, currenCount, allcount;
		RelativeLayout countLayout;
	}
}
