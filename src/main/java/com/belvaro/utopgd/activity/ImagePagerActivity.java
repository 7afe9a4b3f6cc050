/*
 * Shows a swipeable gallery of images. onCreate reads the URL array and start index from the
 * intent, builds one set of display options and gives the URLs to the inner PagerAdapter. The
 * adapter builds each page when the pager asks for it, starts an asynchronous load into that
 * page's ImageView through the ImageLoader singleton, and shows or hides the page's spinner from
 * the load callbacks. The adapter reads the activity's options field, so options are built before
 * the adapter is attached.
 */
package com.belvaro.utopgd.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Pages through the pictures of the "imageUrls" extra (a String array), starting at "position".
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager pager;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		String[] imageUrls = getIntent().getStringArrayExtra("imageUrls");
		int pagerPosition = getIntent().getIntExtra("position", 0);
		// Empty URIs and failed loads both fall back to the same default drawable. RGB_565 stores
		// 2 bytes per pixel instead of ARGB_8888's 4, which halves the memory of each bitmap.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.image_defalut_bg)
				.showImageOnFail(R.drawable.image_defalut_bg)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		pager = (ViewPager) findViewById(R.id.pager);
		// A missing extra becomes an empty array, so getCount returns 0 instead of failing on
		// null.
		pager.setAdapter(new ImagePagerAdapter(imageUrls == null ? new String[0] : imageUrls));
		pager.setCurrentItem(pagerPosition);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private String[] images;
		private LayoutInflater inflater;

		ImagePagerAdapter(String[] images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The page is inflated with attachToRoot false because it is added to the container
			// explicitly below and must also be returned as this position's key object.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			// The listener closes over this page's own spinner, so each progress bar follows only
			// its own image's load.
			ImageLoader.getInstance().displayImage(images[position], imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
			// The inflated view itself is returned as the page key; destroyItem removes that same
			// object and isViewFromObject compares against it.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
	}
}
