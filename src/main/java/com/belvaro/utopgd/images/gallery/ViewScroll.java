/*
 * Shows one image full screen: a TouchView sized to the ProjectConfig screen dimensions is placed
 * at 0,0, filled by the ImageLoader from the given URL, and any tap on it calls the supplied
 * listener.
 */
package com.belvaro.utopgd.images.gallery;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopgd.activity.ProjectConfig;

/**
 * 全屏显示单张图片，点击时回调
 */
public class ViewScroll extends AbsoluteLayout {
	private int screenW, screenH;

	private TouchView tv;

	public ViewScroll(Context context, String imgUrl,
			ImageLoader imageLoader,
			final ViewScrollClick.OnClickListenerViewScroll onItemGrallery) {
		super(context);

		screenW = ProjectConfig.getInstence().getWidth();
		screenH = ProjectConfig.getInstence().getHeight();

		tv = new TouchView(context, screenW, screenH);
		tv.setScaleType(ImageView.ScaleType.FIT_XY);
		tv.setLayoutParams(new LayoutParams(screenW, screenH, 0, 0));
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback always receives null here, so listeners used with this view should
				// not depend on the value argument.
				onItemGrallery.execute(null);
			}
		});

		imageLoader.displayImage(imgUrl, tv);

		addView(tv);
	}

}
