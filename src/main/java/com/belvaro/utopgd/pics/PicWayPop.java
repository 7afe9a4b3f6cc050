/*
 * Full-screen chooser popup whose camera and photo buttons call the matching CallBack method,
 * while the cancel button and the blank area call nothing. Every handled click ends by dismissing
 * the popup.
 */
package com.belvaro.utopgd.pics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;

public class PicWayPop extends PopupWindow implements View.OnClickListener {
	private Context context;
	private View mView;
	private CallBack callBack;

	public PicWayPop(Context context, CallBack callBack) {
		this.context = context;
		this.callBack = callBack;
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.pics_popway, null);
		mView.findViewById(R.id.blankArea).setOnClickListener(this);
		mView.findViewById(R.id.btnCamera).setOnClickListener(this);
		mView.findViewById(R.id.btnPhoto).setOnClickListener(this);
		mView.findViewById(R.id.btnCancel).setOnClickListener(this);
		setAnimationStyle(R.style.ModePopupAnimation);
		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		// The callback runs before dismiss, so it executes while the popup is still showing; a
		// null callBack throws on the camera or photo button.
		switch (v.getId()) {
		case R.id.btnCamera:
			callBack.takePic();
			break;
		case R.id.btnPhoto:
			callBack.findPic();
			break;
		case R.id.btnCancel:
			break;
		}
		dismiss();
	}
	
	/**
	 * Implementers receive takePic for the camera button and findPic for the photo button.
	 */
	public interface CallBack {
		void takePic();
		void findPic();
	}

}
