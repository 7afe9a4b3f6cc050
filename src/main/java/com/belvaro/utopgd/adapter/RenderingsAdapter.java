/*
 * Binds each MyRenderings item to a list row that shows a height-scaled rendering image, the
 * designer's circular avatar and name, two counters and a collection name. getView inflates a row
 * only when no recycled view is passed in, and caches its child views in a ViewHolder stored as
 * the view's tag. On every call it first resets both images to placeholders and then starts
 * asynchronous loads through ImageLoaderHelper, so a reused row does not keep the previous item's
 * pictures. Both DisplayImageOptions are built once in the constructor and shared by all rows.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.belvaro.waterfall.widget.ScaleImageView;

import java.util.List;

/**
 * 
 * @ClassName: RenderingsAdapter
 * @Description: 效果图通用适配器
 */
public class RenderingsAdapter extends QTTBaseAdapter<MyRenderings> {

	/**
	 * Options for the main rendering: the same placeholder is used for a missing or failed URL,
	 * images are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
	 * four.
	 */
	private DisplayImageOptions options;
	/**
	 * Avatar options, applied through CircleBitmapDisplayer with the avatar icon as the fallback.
	 */
	private DisplayImageOptions options_circle;
	private int choiceType;

	public RenderingsAdapter(Context context, List<MyRenderings> data,
			int choiceType) {
		super(context, data);
		this.choiceType = choiceType;

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.bg_morentu_tuku_12x)
				.showImageOnFail(R.drawable.bg_morentu_tuku_12x)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();

		// Same caching and pixel format as the rendering options, but drawn as a circle.
		options_circle = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ico_touxiang3x)
				.showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new CircleBitmapDisplayer())
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		MyRenderings myRenderings = getItem(position);

		// First use of a row: inflate the layout and look up every child once; later calls take
		// the holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.infos_list_tj, null);
			viewHolder = new ViewHolder();
			viewHolder._imageview_renderings = (ScaleImageView) convertView
					.findViewById(R.id.imageview_renderings);

			viewHolder._linearLayout_sjs = (RelativeLayout) convertView
					.findViewById(R.id.linearLayout_sjs);
			viewHolder._image_sjs = (ImageView) convertView
					.findViewById(R.id.image_sjs);
			viewHolder.mimageViewShow = (ImageView) convertView
					.findViewById(R.id.imageViewShow);
			viewHolder._txt_sjsName = (TextView) convertView
					.findViewById(R.id.txt_sjsName);
			viewHolder.mtxt_showNum = (TextView) convertView
					.findViewById(R.id.txt_showNum);
			viewHolder.mtxt_showNum_ll = (TextView) convertView
					.findViewById(R.id.txt_showNum_ll);
			viewHolder.txt_collectionName = (TextView) convertView
					.findViewById(R.id.txt_collectionName);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Height is set on every bind because a recycled ScaleImageView still carries the previous
		// item's height.
		viewHolder._imageview_renderings.setImageHeight(myRenderings
				.getRendreingsHeight());
		viewHolder._txt_sjsName
				.setText(myRenderings.getDesignerName() == null ? ""
						: myRenderings.getDesignerName());
		// Appending an empty string makes the count text, so setText receives a CharSequence
		// rather than a numeric argument.
		viewHolder.mtxt_showNum.setText(myRenderings.getCollectionNum() + "");
		viewHolder.mtxt_showNum_ll.setText(myRenderings.getBrowserNum() + "");

		String imageUrl_Renderings = myRenderings.getRendreingsPath();
		// The tag records which URL this row is bound to; for a null path the tag is null, the
		// check below fails and the placeholder stays.
		viewHolder._imageview_renderings.setTag(imageUrl_Renderings);
		// Placeholder reset comes before the load so the old bitmap is not visible while the new
		// one downloads.
		viewHolder._imageview_renderings.setImageResource(R.drawable.bg_morentu_tuku_12x);
		if (viewHolder._imageview_renderings.getTag() != null && viewHolder._imageview_renderings.getTag().equals(imageUrl_Renderings)) {
			ImageLoaderHelper.getInstance().displayImage(imageUrl_Renderings,
					viewHolder._imageview_renderings, options);
		}
		
		String imageUrl_sjs = myRenderings.getDesignerImagePath();
		// Same pattern as the rendering: tag, placeholder, then load.
		viewHolder._image_sjs.setTag(imageUrl_sjs);
		viewHolder._image_sjs.setImageResource(R.drawable.ico_touxiang3x);
		// A null or empty avatar path skips the load and leaves the default icon.
		if (!TextUtils.isEmpty(imageUrl_sjs)) {
			ImageLoaderHelper.getInstance().displayImage(imageUrl_sjs,
					viewHolder._image_sjs, options_circle);
		}
		
		// A designer ID of 0 hides the avatar; both branches set visibility because the row may be
		// reused for a different item.
		if (myRenderings.getDesignerID() == 0) {
			viewHolder._image_sjs.setVisibility(View.GONE);
		} else {
			viewHolder._image_sjs.setVisibility(View.VISIBLE);
		}
		
		viewHolder.txt_collectionName.setText(myRenderings.getCollectionName());

		return convertView;
	}

	class ViewHolder {
		ScaleImageView _imageview_renderings;
		RelativeLayout _linearLayout_sjs;
		ImageView _image_sjs;
		ImageView mimageViewShow;
		TextView _txt_sjsName;
		TextView mtxt_showNum;
		TextView mtxt_showNum_ll;
		TextView txt_collectionName;
	}

}
