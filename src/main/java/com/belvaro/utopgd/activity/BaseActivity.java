package com.belvaro.utopgd.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.belvaro.utopgd.util.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Common parent of the plain screens. It is a FragmentActivity, since some screens hold support
 * fragments, and gives every screen the fields they read without setting: context (this screen),
 * inflater (of this screen) and the image options for round avatars and shop logos.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * This screen; set at the start of onCreate, before the subclass's own code runs.
	 */
	protected Context context;

	/**
	 * Inflater of this screen; set in onCreate together with context.
	 */
	protected LayoutInflater inflater;

	/**
	 * Round avatars (workers): the avatar icon stands in for an empty or failed URL.
	 */
	protected DisplayImageOptions options_circle = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ico_touxiang3x)
			.showImageOnFail(R.drawable.ico_touxiang3x)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Shop logos: the default picture stands in while loading and for an empty or failed URL.
	 */
	protected DisplayImageOptions options_shop = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.image_defalut_bg)
			.showImageForEmptyUri(R.drawable.image_defalut_bg)
			.showImageOnFail(R.drawable.image_defalut_bg)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		inflater = LayoutInflater.from(this);
	}
}
