/*
 * Full-screen popup that shows a single image and closes when that image is tapped. The
 * constructor inflates the layout and wires the image view, so show can load an address into it
 * whether or not the popup is already on screen.
 */
package com.belvaro.utopgd.pics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.util.ImageLoaderHelper;

/**
 * 展示一张图片的窗口
 */
public class PicShowSign extends PopupWindow {

	private Context context;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	private ImageView imgView;

	public PicShowSign(Context cxt) {
		this.context = cxt;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View content = inflater.inflate(R.layout.pic_sign_layer, null);      
		imgView = (ImageView) content.findViewById(R.id.imgView);
		// Only the image view gets the dismiss listener; outside touches can also close the popup
		// because it is focusable and outside-touchable.
		imgView.setOnClickListener(onClickListener);
		setContentView(content);
		setAnimationStyle(R.style.ModePopupAnimation);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	public void show(String str) {
		ImageLoaderHelper.getInstance().displayImage(str, imgView);
	}

}
