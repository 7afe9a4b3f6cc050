/*
 * Binds collected design renderings to list rows. Each row shows a title, browse and collection
 * counts, the image count plus one, and the door model. It also shows area and price, each
 * followed by a small superscript "m2" unit rendered through Html.fromHtml. The main image is
 * loaded through ImageLoaderHelper with a fade-in, and the designer avatar is loaded as a circle.
 * Two settings changed from outside affect rows bound afterwards: mType hides the info block in
 * selection mode, and isUpdate shows an icon on each row. Clicking that icon broadcasts the row's
 * position under a fixed action string.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
 * 设计大赛锁列表
 * 
 */
@SuppressWarnings("unused")
public class MoreImageAdapter extends QTTBaseAdapter<MyRenderings> {

	/**
	 * 1 means selection mode, which hides the info block, count and page icon; any other value
	 * shows them.
	 */
	private int mType = 0;
	/**
	 * When true, every bound row shows update_imageV and gets a click listener for it.
	 */
	private boolean isUpdate;
	/**
	 * Intent action used by OneItemCilck; a receiver must register for this exact string to get
	 * the clicked position.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	/**
	 * Options for the main rendering image. They set no placeholder, so the default background set
	 * in getView shows until the bitmap arrives.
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

	public MoreImageAdapter(Context context,
			List<MyRenderings> data, int choiceType) {
		super(context, data);
	}

	/**
	 * 普通模式默认布局,0为普通模式,1为选择模式
	 */
	public void setType(int vType) {
		// Only read during getView, so rows already on screen change only when they are bound
		// again.
		this.mType = vType;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		// Like setType, this takes effect on rows as they are next bound.
		this.isUpdate = isUpdate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final MyRenderings myRenderings = getItem(position);
		ViewHolder viewHolder;
		if (convertView == null) {

			// With a null root, the layout's own root layout params are ignored and the list
			// supplies default ones.
			convertView = inflater.inflate(R.layout.infos_list_tj_more, null);
			viewHolder = new ViewHolder();
			viewHolder.imageview_renderings = (ScaleImageView) convertView
					.findViewById(R.id.imageview_renderings);
			viewHolder.linearLayout_sjs = (RelativeLayout) convertView
					.findViewById(R.id.linearLayout_sjs);
			viewHolder._image_sjs = (CircleImageView) convertView
					.findViewById(R.id.image_sjs);
			viewHolder.mimageViewShow = (ImageView) convertView
					.findViewById(R.id.imageViewShow);
			viewHolder.mtxt_showNum = (TextView) convertView
					.findViewById(R.id.txt_showNum);
			viewHolder.txt_collectionNum = (TextView) convertView
					.findViewById(R.id.txt_collectionNum);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.rendering_txt_name);
			viewHolder.txt_count = (TextView) convertView
					.findViewById(R.id.image_count);
			viewHolder.infos = (RelativeLayout) convertView
					.findViewById(R.id.infos);
			viewHolder.txt_doorModel = (TextView) convertView
					.findViewById(R.id.txt_doorModel);
			viewHolder.txt_buildingArea = (TextView) convertView
					.findViewById(R.id.txt_buildingArea);
			viewHolder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			viewHolder.pages_ImageView = (ImageView) convertView
					.findViewById(R.id.pages_ImageView);
			viewHolder.update_imageV = (ImageView) convertView
					.findViewById(R.id.update_imageV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// TextUtils.isEmpty covers both null and "", and either one falls back to the fixed title.
		viewHolder.txt_name.setText(TextUtils
				.isEmpty(myRenderings.getCollectionName()) ? "屋托邦"
				: myRenderings.getCollectionName());
		viewHolder.mtxt_showNum.setText(myRenderings.getBrowserNum() + "");
		viewHolder.txt_collectionNum.setText(myRenderings.getCollectionNum()
				+ "");
		// The shown count is one more than the stored value; for example, 3 is shown as "4".
		viewHolder.txt_count
				.setText((myRenderings.getCollectionCount() + 1) + "");
		viewHolder.txt_doorModel.setText(myRenderings.getDoorModel());
		// For an area of 89, this renders "89" followed by a small "m" with a raised 2.
		viewHolder.txt_buildingArea
				.setText(Html
						.fromHtml(myRenderings.getBuildingArea()
								+ "m<small><small><sup>2</small></small>"));
		// For a price of 5000, this renders "5000元/" followed by the same small superscript unit.
		viewHolder.txt_price
				.setText(Html.fromHtml(myRenderings.getPrice() + "元/"
						+ "m<small><small><sup>2</small></small>"));

		// In selection mode (1) the info block and counters are hidden; the else branch restores
		// them with the page icon, so a recycled row from mode 1 shows infos and count again.
		if (mType == 1) {
			viewHolder.infos.setVisibility(View.INVISIBLE);
			viewHolder.txt_count.setVisibility(View.GONE);
			viewHolder.pages_ImageView.setVisibility(View.GONE);
		} else {
			viewHolder.infos.setVisibility(View.VISIBLE);
			viewHolder.txt_count.setVisibility(View.VISIBLE);
			viewHolder.pages_ImageView.setVisibility(View.VISIBLE);
		}

		if (isUpdate) {
			viewHolder.update_imageV.setVisibility(View.VISIBLE);
			// A fresh listener replaces any earlier one on the recycled view, so a click reports
			// this binding's position.
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(
					position));
		} else {
			viewHolder.update_imageV.setVisibility(View.GONE);
		}

		// 加载效果图
		final String imageUrl_Renderings = myRenderings.getRendreingsPath();
		// The tag is set here and compared just below with the same string, so that check passes
		// exactly when the path is non-null.
		viewHolder.imageview_renderings.setTag(imageUrl_Renderings);
		// Clearing the bitmap stops a recycled row from briefly showing another item's rendering
		// while the new one loads.
		viewHolder.imageview_renderings.setImageBitmap(null);
		viewHolder.imageview_renderings
				.setBackgroundResource(R.drawable.image_defalut_bg);
		if (viewHolder.imageview_renderings.getTag() != null
				&& viewHolder.imageview_renderings.getTag().equals(
						imageUrl_Renderings)) {
			ImageLoaderHelper.getInstance().displayImage(imageUrl_Renderings,
					viewHolder.imageview_renderings, options);
			// 设置一个淡入的动画
			Animation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
			alphaAnimation.setDuration(500);
			viewHolder.imageview_renderings.startAnimation(alphaAnimation);
		}

		// 加载头像
		final String imageUrl_sjs = myRenderings.getDesignerImagePath();

		// Resetting to the default avatar first keeps a recycled row from showing the previous
		// designer's picture.
		viewHolder._image_sjs.setTag(imageUrl_sjs);
		viewHolder._image_sjs
				.setImageResource(R.drawable.ic_me_touxiang2x);
		if (!TextUtils.isEmpty(imageUrl_sjs)) {
			ImageLoaderHelper.getInstance().displayImage(imageUrl_sjs,
					viewHolder._image_sjs, options_circle);
		} else {
			// An empty or null path shows image_more_default here, which is a different drawable
			// from the loader's empty-URI placeholder.
			viewHolder._image_sjs.setImageResource(R.drawable.image_more_default);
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
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			// An implicit broadcast carrying the int extra "position".
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Caches child views per row; only some of these fields are assigned in getView.
	 */
	class ViewHolder {
		RelativeLayout infos;
		TextView _xt_sjsName;
		ImageView mimageViewShow, pages_ImageView, update_imageV;
		TextView mtxt_showNum, txt_count, txt_doorModel, txt_buildingArea,
				txt_price, txt_collectionNum, mtxt_showNum_ll, txt_name;
		CircleImageView _image_sjs;
		RelativeLayout linearLayout_sjs;
		ScaleImageView imageview_renderings;
		// 定义一张图片
		ImageView load_faied;
	}

}
