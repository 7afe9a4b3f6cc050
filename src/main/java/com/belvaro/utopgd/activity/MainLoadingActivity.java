/*
 * Launch screen that logs an app-open event and resets the city area from the stored location city
 * code. It then opens BELVAROActivity at once when getTheAppFirst returns 0, or opens
 * UTopgdMainActivity after one second. It also holds a banner slideshow: adController keeps up to
 * three banners and loads each distinct URL with Universal Image Loader. CustomLoadingListener
 * reports every finished load to startAd, which schedules the first SHIFT_AD once all images are
 * in. handleMessage then shows one banner per second with a fade-in, and after the last one it
 * opens the main screen.
 */
package com.belvaro.utopgd.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.utopgd.controller.ControllerCityArea;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UTopBanner;
import com.belvaro.utopgd.util.DoDate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainLoadingActivity extends Activity implements Handler.Callback,View.OnClickListener{
	
	private static final int SHIFT_AD = 1;
	private static final int SHIFT_AD_CLICK = 2;
	/**
	 * Minimum time in ms before the first banner appears; startAd subtracts the time already spent
	 * loading from it.
	 */
	private static final int LOADING_TIME = 1000;
	
	private Handler handler;
	/**
	 * Index of the next banner in data; handleMessage increments it after each display and treats
	 * reaching data.size() as the end.
	 */
	private int current_index = 0;
	
	private List<UTopBanner> data = new ArrayList<UTopBanner>();
	/**
	 * Loaded bitmaps keyed by URL. startAd compares this map's size with urlSet to tell when every
	 * load has finished.
	 */
	private Map<String, Bitmap> imgMap = new HashMap<String, Bitmap>();
	
	private ImageView imgView;
	
	/**
	 * Time the first image load began; it is set only while still 0, so later loads keep the
	 * earliest value.
	 */
	private  long startTime = 0;
	
	/**
	 * Set to true once startAd has scheduled the slideshow; taps on imgView are ignored until
	 * then.
	 */
	private boolean flag = false;
	
	/**
	 * Distinct banner URLs still expected to load. A failed URL is removed from it so that the
	 * size check in startAd can still be met.
	 */
	private Set<String> urlSet = new HashSet<String>();
	
	//动画展示.
	private void animPlay(ImageView animImgView) {
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat(
                "alpha", 0.2f, 1f);//透明度从0.2至1.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(animImgView, valuesHolder);
        // Each new banner fades in over 200 ms.
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bg_main_loading);
		imgView = (ImageView)findViewById(R.id.imgView);
		imgView.setOnClickListener(this);
		handler = new Handler(this);
		init();
	}
	
	//广告提取.
	public class CustomLoadingListener implements ImageLoadingListener{
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// Keeping the first start time means the delay in startAd is measured from the
			// earliest load, not the latest.
			startTime = startTime == 0l ? System.currentTimeMillis() : startTime;
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// Removing the URL before calling startAd counts the failure as done. E.g. 3 URLs with
			// one failure leave urlSet at 2, and two loaded bitmaps then meet the check.
			urlSet.remove(imageUri);
			startAd();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			imgMap.put(imageUri, loadedImage);
			startAd();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// A cancelled load opens the main screen after one second.
			new Handler().postDelayed(toMainRunnable, 1000);
		}
	}
	
	//初始化逻辑.
	private void init() {
		UILApplication.logOperator.add(new TLog("打开APP", "1",
				DoDate.getLocalTime()));
		new ControllerCityArea(this).resetArea(SharedPreferencesConfig.getLocationCityCode(this));
		int theFlag = SharedPreferencesConfig.getTheAppFirst(getApplicationContext());
		// A value of 0 goes to the guide screen with no delay; any other value waits one second
		// and then opens the main screen.
		if(theFlag == 0) {

			new Handler().postDelayed(toGuideRunnable, 0);
		}else {
			new Handler().postDelayed(toMainRunnable, 1000);
		}
	}
	
	//开启广告逻辑.
	private synchronized void startAd() {
		// The method is synchronized so the size check and the scheduling happen as one step. E.g.
		// if all loads finish 400 ms after the first start, the delay is 1000 - 400 = 600 ms; a
		// 1500 ms load gives -500, which is clamped to 0.
		if(imgMap.size() == urlSet.size()) {
			long delay = (System.currentTimeMillis() - startTime);
			handler.sendEmptyMessageDelayed(SHIFT_AD, (delay = (LOADING_TIME - delay)) < 0 ? 0 : delay);
			flag = true;
		}
	}
	
	//广告控制器.
	private void adController(List<UTopBanner> array) {
		// The loop stops at index 3, so only the first three banners go into data. A duplicate URL
		// stays in data but is loaded once, because urlSet is a set.
		for(int i=0; i<array.size(); i++) {
			if(i != 3) {
				data.add(array.get(i));
			}else {
				break;
			}
			urlSet.add(array.get(i).getBannerUrl());
		}
		
		for(String string : urlSet) {
			ImageLoader.getInstance().loadImage(string, new CustomLoadingListener());
		}
	}
	

	
	//引导页跳转.
	private Runnable toGuideRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent=new Intent();
			intent.setClass(MainLoadingActivity.this, BELVAROActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	//主页跳转.
	private Runnable toMainRunnable = new Runnable() {
		@Override
		public void run() {
			Intent intent=new Intent();
			intent.setClass(MainLoadingActivity.this, UTopgdMainActivity.class);
			startActivity(intent);
			finish();
		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case SHIFT_AD://广告.
			// When every banner has been shown, this opens the main screen instead of scheduling
			// another one.
			if(current_index == data.size()) {
				handler.post(toMainRunnable);
			}else {
				Bitmap bitmap = imgMap.get(data.get(current_index++).getBannerUrl());
				// A banner whose image failed has no bitmap, so the bundled bg_main_loading
				// drawable fills its slot.
				bitmap = bitmap == null ? BitmapFactory.decodeResource(getResources(), R.drawable.bg_main_loading) : bitmap;
				imgView.setImageBitmap(bitmap);
				animPlay(imgView);
				handler.sendEmptyMessageDelayed(SHIFT_AD, 1000);
			}
			break;
		case SHIFT_AD_CLICK://广告.
			if(current_index == data.size()) {
				handler.post(toMainRunnable);
			}else {
				// A tap shows the next banner at once and restarts the one-second timer, so the
				// tap both advances the slideshow and resets its countdown.
				imgView.setImageBitmap(imgMap.get(data.get(current_index++).getBannerUrl()));
				animPlay(imgView);
				handler.sendEmptyMessageDelayed(SHIFT_AD, 1000);
			}
			break;
		default:
			break;
		}
		// Returning false lets Handler.handleMessage also run, and that does nothing for a plain
		// Handler.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed here, so the user cannot leave the launch screen with it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(flag) {
			// The pending SHIFT_AD is removed first so the timer does not advance the slideshow a
			// second time right after the tap.
			handler.removeMessages(SHIFT_AD);//点击加载下一个.
			handler.sendEmptyMessage(SHIFT_AD_CLICK);
		}
	}
}
