/*
 * Binds design renderings to the rows of a custom-centre list. Each row shows the designer name,
 * browse and collection counts, a frame name and a description. The rendering image is loaded
 * through ImageLoaderHelper, and the designer avatar is loaded as a circle. Two externally set
 * flags are read on each bind: mType 1 hides the info block, and isUpdate shows an icon. Clicking
 * that icon broadcasts the row position under a fixed action string. This adapter has no area,
 * price or fade-in, unlike the more-images list.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.util.CircleBitmapDisplayer;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.waterfall.widget.ScaleImageView;

import java.util.List;

/**
 * 设计大赛定制中心
 * 
 */
@SuppressWarnings("unused")
public class OneImageAdapter extends QTTBaseAdapter<MyRenderings> {

	/**
	 * A value of 1 hides the info block; any other value shows it.
	 */
	private int mType = 0;
	private boolean isUpdate;
	/**
	 * When true, rows bound next show update_imageV with a click listener.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	/**
	 * No placeholder is set, so the default background set in getView shows until loading
	 * finishes.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()// 初始化配置参数
			.cacheInMemory(true)// 内存缓存
			.cacheOnDisk(true)// 磁盘缓存
			.bitmapConfig(Bitmap.Config.RGB_565)// 避免内存溢出配置
			.considerExifParams(true)// 考虑图片EXIF旋转信息
			.build();

	/**
	 * 设置头像属性
	 */
	private DisplayImageOptions options_circle = new DisplayImageOptions.Builder()// 初始化配置参数
			.showImageForEmptyUri(R.drawable.ic_me_touxiang2x)// url地址为空的图片
			.showImageOnFail(R.drawable.ic_me_touxiang2x)// 加载失败时显示
			.cacheInMemory(true)// 内存缓存
			.cacheOnDisk(true)// 磁盘缓存
			.bitmapConfig(Bitmap.Config.RGB_565)// 避免内存溢出配置
			.considerExifParams(true)// 考虑图片EXIF旋转信息
			.displayer(new CircleBitmapDisplayer())// 设置圆形
			.build();

	public OneImageAdapter(Context context, List<MyRenderings> data,
			int choiceType) {
		super(context, data);
	}

	/**
	 * 普通模式默认布局,0为普通模式,1为选择模式
	 */
	public void setType(int vType) {
		// Read only in getView, so the change shows on rows as they are bound again.
		this.mType = vType;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyRenderings myRenderings = getItem(position);

		ViewHolder viewHolder;
		if (convertView == null) {

			// A null root drops the XML root's layout params, and the list supplies its defaults.
			convertView = inflater.inflate(R.layout.infos_list_tj_new, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview_renderings = (ScaleImageView) convertView
					.findViewById(R.id.imageview_renderings);
			viewHolder.linearLayout_sjs = (RelativeLayout) convertView
					.findViewById(R.id.linearLayout_sjs);
			viewHolder.image_sjs = (CircleImageView) convertView
					.findViewById(R.id.image_sjs);
			viewHolder.mimageViewShow = (ImageView) convertView
					.findViewById(R.id.imageViewShow);
			viewHolder.txt_showNum = (TextView) convertView
					.findViewById(R.id.txt_showNum);
			viewHolder.txt_collectionNum = (TextView) convertView
					.findViewById(R.id.txt_collectionNum);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.rendering_txt_name);
			viewHolder.infos = (RelativeLayout) convertView
					.findViewById(R.id.infos);
			viewHolder.txt_frameName = (TextView) convertView
					.findViewById(R.id.txt_frameName);
			viewHolder.txt_description = (TextView) convertView
					.findViewById(R.id.txt_description);
			viewHolder.update_imageV = (ImageView) convertView
					.findViewById(R.id.update_imageV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null or empty designer name falls back to the fixed text.
		viewHolder.txt_name.setText(TextUtils
				.isEmpty(myRenderings.getDesignerName()) ? "屋托邦"
				: myRenderings.getDesignerName());
		viewHolder.txt_showNum.setText(myRenderings.getBrowserNum() + "");
		viewHolder.txt_collectionNum
				.setText(myRenderings.getCollectionNum() + "");
		viewHolder.txt_frameName.setText(myRenderings.getFrameName());
		viewHolder.txt_description.setText(myRenderings.getDescription());

		// 加载效果图
		final String imageUrl_Renderings = myRenderings.getRendreingsPath();
		viewHolder.imageview_renderings.setTag(imageUrl_Renderings);
		viewHolder.imageview_renderings
				.setBackgroundResource(R.drawable.image_defalut_bg);
		// The background placeholder is set first, then the old bitmap is cleared, so a recycled
		// row shows the placeholder instead of the previous image.
		viewHolder.imageview_renderings.setImageBitmap(null);

		// Mode 1 hides the info block; any other mode shows it again, including on recycled rows.
		if (mType == 1) {
			viewHolder.infos.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.infos.setVisibility(View.VISIBLE);
		}
		if (isUpdate) {
			viewHolder.update_imageV.setVisibility(View.VISIBLE);
			// A new listener per bind means the click reports the current position of this
			// recycled view.
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(
					position));
		} else {
			viewHolder.update_imageV.setVisibility(View.GONE);
		}
		// The tag was set to this same path above, so the load runs whenever the path is non-null.
		if (viewHolder.imageview_renderings.getTag() != null
				&& viewHolder.imageview_renderings.getTag().equals(
						imageUrl_Renderings)) {
			ImageLoaderHelper.getInstance().displayImage(imageUrl_Renderings,
					viewHolder.imageview_renderings, options);
		}

		// 加载头像
		final String imageUrl_sjs = myRenderings.getDesignerImagePath();
		viewHolder.image_sjs.setTag(imageUrl_sjs);
		// The default avatar goes in before the asynchronous load, so a stale avatar never stays
		// on a reused row.
		viewHolder.image_sjs.setImageResource(R.drawable.ic_me_touxiang2x);
		if (!TextUtils.isEmpty(imageUrl_sjs)) {
			ImageLoaderHelper.getInstance().displayImage(imageUrl_sjs,
					viewHolder.image_sjs, options_circle);
		} else {
			// An empty path gets image_more_default rather than the default avatar.
			viewHolder.image_sjs.setImageResource(R.drawable.image_more_default);
		}

		return convertView;
	}

	/**
	 * 单项点击事件监听
	 * 
	 */
	class OneItemCilck implements View.OnClickListener {

		private int position;

		public OneItemCilck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			// A receiver registered for this action gets the clicked row through the int extra
			// "position".
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Holds the child views looked up once per inflated row.
	 */
	class ViewHolder {
		RelativeLayout infos;
		TextView txt_sjsName;
		CircleImageView image_sjs;
		ImageView mimageViewShow, update_imageV;
		TextView txt_showNum, txt_collectionNum, txt_showNum_ll, txt_name,
				txt_frameName, txt_description;
		RelativeLayout linearLayout_sjs;
		ScaleImageView imageview_renderings;
		ImageView load_faied;// 定一张图片
	}

}
