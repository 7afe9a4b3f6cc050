package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvaro.utopgd.activity.ImagePagerActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The case pictures of a foreman, worker or supervisor page, one per page of its ViewFlow. Each
 * entry is a map whose "rendreingsPath" is the picture's address. A tap opens all the pictures in
 * ImagePagerActivity at the tapped one; objectTypeID is the owner's type as the caller gives it
 * ("3" worker, "4" foreman, "6" supervisor).
 */
public class RendreingsAdapter extends QTTBaseAdapter<Map<String, String>> {

	private String objectTypeID;

	/**
	 * One options set is shared by every page: the same placeholder while loading, for an empty
	 * address and on failure. RGB_565 uses two bytes a pixel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.bg_morentu2x)
			.showImageForEmptyUri(R.drawable.bg_morentu2x)
			.showImageOnFail(R.drawable.bg_morentu2x)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.build();

	public RendreingsAdapter(Context context, List<Map<String, String>> data, String objectTypeID) {
		super(context, data);
		this.objectTypeID = objectTypeID;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.utop_item_img, parent, false);
		}
		ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
		// An entry without "rendreingsPath" gives a null address and shows the placeholder.
		ImageLoaderHelper.getInstance().displayImage(getItem(position).get("rendreingsPath"),
				imgView, options);
		// The listener is set at each bind, so a recycled page opens at its current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forwardGallery(position);
			}
		});
		return convertView;
	}

	private void forwardGallery(int position) {
		// Every address is passed in list order, so position points at the tapped picture in the
		// pager too.
		ArrayList<String> imgUrls = new ArrayList<String>();
		for (Map<String, String> item : data) {
			imgUrls.add(item.get("rendreingsPath"));
		}
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("title", "");
		intent.putExtra("imageUrls", imgUrls.toArray(new String[imgUrls.size()]));
		intent.putExtra("objectTypeID", objectTypeID);
		// context should be an activity; starting from another kind of context requires
		// FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(intent);
	}
}
