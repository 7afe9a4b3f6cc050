/*
 * Binds server notices to message rows, showing each one's title, content and creation time.
 * Message type "0" hides the picture, the detail area and the content-title area. Type "1" shows
 * them and loads the picture URL through the caller's ImageLoader and options. A listener fades
 * each picture in the first time its URI loads. Any other type leaves the visibility that the
 * recycled row view already had.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.ServerNotice;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	/**
	 * Passed to every displayImage call so that first-time pictures fade in.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	List<ServerNotice> data;
	private LayoutInflater inflater;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	Context context;

	public ImageAdapter(Context c, List<ServerNotice> data,
			DisplayImageOptions options, ImageLoader imageLoader) {
		super();
		this.context = c;
		this.data = data;
		this.options = options;
		this.imageLoader = imageLoader;
		// The context must be an Activity, or this cast throws.
		inflater = ((Activity) c).getLayoutInflater();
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
		TextView _txt_title;
		TextView _btn_msgDate;
		ImageView _image_pic;
		TextView _txt_content;
		RelativeLayout _relativeLayout_ckxq;
		RelativeLayout relativeLayout_content_title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row view is inflated and its child views are looked up once; the Holder is stored
		// in the view's tag so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_msg, null);

			holder = new Holder();

			holder._txt_title = ((TextView) convertView
					.findViewById(R.id.txt_title));

			holder._btn_msgDate = ((TextView) convertView
					.findViewById(R.id.btn_msgDate));
			holder._image_pic = ((ImageView) convertView
					.findViewById(R.id.image_pic));
			holder._txt_content = ((TextView) convertView
					.findViewById(R.id.txt_content));
			holder._relativeLayout_ckxq = ((RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_ckxq));
			holder.relativeLayout_content_title = ((RelativeLayout) convertView.findViewById(R.id.relativeLayout_content_title));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ServerNotice serverNoticeMsg = (ServerNotice) getItem(position);

		holder._txt_title.setText(serverNoticeMsg.getMessageTitle());
		holder._txt_content.setText(serverNoticeMsg.getContent());

		holder._btn_msgDate.setText(serverNoticeMsg.getCreateTime());

		String picSrc = serverNoticeMsg.getMessagePicturl();
		// getMessageType must not be null, since equals is called on it directly.
		if (serverNoticeMsg.getMessageType().equals("0")) {

			holder._image_pic.setVisibility(View.GONE);
			holder._relativeLayout_ckxq.setVisibility(View.GONE);
			holder.relativeLayout_content_title.setVisibility(View.GONE);
		} else if (serverNoticeMsg.getMessageType().equals("1")) {

			holder._image_pic.setVisibility(View.VISIBLE);
			holder._relativeLayout_ckxq.setVisibility(View.VISIBLE);
			holder.relativeLayout_content_title.setVisibility(View.VISIBLE);
			// Loading runs through the supplied ImageLoader; animateFirstListener fades the result
			// in only on its URI's first completion.
			imageLoader.displayImage(picSrc, holder._image_pic, options,
					animateFirstListener);
		}
		return convertView;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and shared by all instances, and synchronized so concurrent callbacks can safely
		 * check and add URIs.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap means nothing was loaded, so neither the fade nor the record happens.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {

					// Fades the loaded bitmap in over 200 ms, then records the URI so later loads
					// appear at once.
					FadeInBitmapDisplayer.animate(imageView, 200);

					displayedImages.add(imageUri);
				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	}
}
