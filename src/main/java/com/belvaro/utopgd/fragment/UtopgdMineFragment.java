/*
 * Shows the signed-in user's profile header and a settings menu for update checks, cache clearing,
 * feedback, about and a seller-app download. onCreateView inflates the layout, wires the click
 * targets and registers a receiver, and onActivityCreated then fills in the profile and the cache
 * size. The receiver reloads the profile on one broadcast and runs checkVersion on another.
 * checkVersion stores the download data in fields and writes a marker into the version label, and
 * the update click later searches that label text to decide whether to offer the download dialog.
 * onPause sends a close-menu broadcast one second later from a Timer.
 */
package com.belvaro.utopgd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopgd.activity.FeedbackActivity;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.BELVARODialog;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.activity.UTopAbout;
import com.belvaro.utopgd.activity.UTopUserInfoActivity;
import com.belvaro.utopgd.activity.UTopgdMainActivity;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.SystemAnnouncementOperator;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.execclass.UpdateApp;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DataCleanManager;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DoFile;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.NetState;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class UtopgdMineFragment extends Fragment implements
		View.OnClickListener {
	private View mBaseView;
	private Context mContext;
	private ImageView _imageView_people;
	private LinearLayout update_LinearLayout;
	private LinearLayout clear_cache_LinearLayout;
	private LinearLayout feedback_LinearLayout;
	private LinearLayout about_us_LinearLayout;
	private LinearLayout download_LinearLayout;
	private TextView mtxt_cacheSize;
	private TextView mtxt_versionName;
	private UserInfoOperator userInfoOperator;
	private SystemAnnouncementOperator systemAnnouncementOperator;
	UserInfo userInfo;
	/**
	 * Static fields, so after each findView they point at the views of the most recently inflated
	 * instance.
	 */
	public static TextView _txt_nickName;
	public static TextView _txt_address;
	String versionCode;
	String downloadUrl;
	String cacheSize;
	String updateMessage;
	private ImageView clean_ImageView;
	private Animation rotateAnimation;
	/**
	 * Set true in onCreateView; initData shows the stored profile only while this is true.
	 */
	public boolean isVisibled = false;
	/**
	 * The receiver filters on the first two actions; the third is sent after a profile reload, and
	 * the fourth is sent by MyTimerTask.
	 */
	private  String PERON_INFO_ACTION = "android.person.update";
	private  String VERSION_UPDATE_ACTION = "android.version.update";
	private  String	PERON_TWO_INFO_ACTION = "android.person.two.update";
	private  String	CLOSE_MENU_ACTION = "android.close.menu";
	
	/**
	 * Stores the drawer in mDrawerLayout, which is declared near the end of the class.
	 */
	public UtopgdMineFragment(DrawerLayout menuDrawer){
		this.mDrawerLayout = menuDrawer;
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// Set before findView and the later initData call, which checks this flag.
		isVisibled = true;
		mContext = getActivity();
		mBaseView = paramLayoutInflater.inflate(R.layout.utopgd_fragment_mine, null);
		userInfoOperator = new UserInfoOperator(mContext);
		systemAnnouncementOperator = new SystemAnnouncementOperator(mContext);
		findView();
		Log.e("UtopgdMineFragment", "onCreateView onCreateView===");
		return mBaseView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e("UtopgdMineFragment", "onActivityCreated ===" + ProjectConfig.getInstence().getUpdateUrl());
		// Runs here rather than in onCreateView's caller path because both methods need the views
		// that findView has already looked up.
		initData();
		initCache();
	}
	private void findView(){
		mBaseView.findViewById(R.id.userInfo_LinearLayout).setOnClickListener(
				this);
		_imageView_people = (ImageView) mBaseView
				.findViewById(R.id.imageView_people);
		clean_ImageView = (ImageView) mBaseView
				.findViewById(R.id.clean_ImageView);
		update_LinearLayout = (LinearLayout) mBaseView
				.findViewById(R.id.update_LinearLayout);
		update_LinearLayout.setOnClickListener(this);
		clear_cache_LinearLayout = (LinearLayout) mBaseView
				.findViewById(R.id.clear_cache_LinearLayout);
		clear_cache_LinearLayout.setOnClickListener(this);
		feedback_LinearLayout = (LinearLayout) mBaseView
				.findViewById(R.id.feedback_LinearLayout);
		feedback_LinearLayout.setOnClickListener(this);
		about_us_LinearLayout = (LinearLayout) mBaseView
				.findViewById(R.id.about_us_LinearLayout);
		about_us_LinearLayout.setOnClickListener(this);
		download_LinearLayout = (LinearLayout) mBaseView.findViewById(R.id.download_LinearLayout);
		download_LinearLayout.setOnClickListener(this);
		_txt_nickName= (TextView) mBaseView.findViewById(R.id.txt_nickName);
		_txt_address = (TextView) mBaseView.findViewById(R.id.txt_address);
		mtxt_cacheSize = (TextView) mBaseView.findViewById(R.id.txt_cacheSize);
		mtxt_versionName = (TextView) mBaseView.findViewById(R.id.txt_versionName);
		// Rotates the clean icon about its own centre from 0 to 360 degrees; a repeat count of 1
		// plays it twice, so 2 × 2000 ms gives a 4 s spin that stays on its last frame.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(1);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {};
			
			@Override
			public void onAnimationRepeat(Animation animation) {};
			
			@Override
			public void onAnimationEnd(Animation animation) {		
				// Only the label is reset here; the cacheSize field keeps the value from
				// initCache, and the clear-cache click tests that field.
				mtxt_cacheSize.setText("(0B)");
			}
		});
		// The receiver is registered on the host activity, and onDestroy unregisters it from the
		// same activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction(PERON_INFO_ACTION);
		filter.addAction(VERSION_UPDATE_ACTION);
		getActivity().registerReceiver(updateInfoReceiver, filter );
	}
	public void initData() {		
		
		// Both conditions must hold; otherwise the header falls back to the default icon and the
		// one-click-login prompt.
		if((ProjectConfig.getInstence().isLogin() && this.isVisibled)){
			ProjectConfig.isRefresh = false;
			String userID = SharedPreferencesConfig.getUserID(mContext);
			// Looks up the local user row by the ID kept in shared preferences, so nothing changes
			// if no row exists for that ID.
			userInfo = userInfoOperator.select(userID);
			if (userInfo != null) {
				if (!TextUtils.isEmpty(userInfo.getUserLogo())) {
					String userlogo = userInfo.getUserLogo();
					// The logo is stored as base64; if decoding throws or yields null, the
					// previous image stays.
					try{
						Bitmap bm = DoFile.base64ToBitmap(userlogo);
					if(bm!=null){
						_imageView_people.setImageBitmap(DoFile.toRoundBitmap(bm));
					}
					}catch(Exception e){
						
					}
				}
				// An empty nickname falls back to the login name.
				if (!TextUtils.isEmpty(userInfo.getNickName())) {
					_txt_nickName.setText(userInfo.getNickName());
				} else {
					_txt_nickName.setText(userInfo.getLoginName());
				}
				
			}
		} else {
			_imageView_people.setImageResource(R.drawable.gd_mo_icon);
			_txt_nickName.setText(R.string.one_click_login);
		}
	}
	private void initCache() {
		DiskCache diskCache =  ImageLoader.getInstance().getDiskCache();
		File fileDiskCache = diskCache.getDirectory();
		ImageLoader.getInstance().getMemoryCache();
		File fileMemoryCache = diskCache.getDirectory();
		// DataCleanManager returns a bare size string such as "0B", and the label wraps it in
		// parentheses as "(0B)".
		cacheSize = DataCleanManager.getCacheSize(getActivity(),fileDiskCache,fileMemoryCache);
		mtxt_cacheSize.setText("("+cacheSize+")");
	}
	
	/**
	 * Clears the app's internal and external cache folders as well as the image loader's memory
	 * and disk caches; the label is updated only when the spin animation ends.
	 */
	private void clearCache(){
		DataCleanManager.cleanInternalCache(getActivity());
		DataCleanManager.cleanExternalCache(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();		
	}


	/**
	 * Resets the header to the guest state with a different icon from the one initData uses for
	 * guests, and also resets the address line.
	 */
	public void initDataLoginOut() {
		_imageView_people.setImageResource(R.drawable.ic_me_touxiang2x);
		_txt_nickName.setText("你好! 游客.");
		_txt_address.setText(R.string.perfect_infor);
	}
	
	private BroadcastReceiver updateInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A profile update reloads the header, then relays PERON_TWO_INFO_ACTION so that other
			// listeners run after this fragment has refreshed.
			if(intent.getAction().equals(PERON_INFO_ACTION)){
				initData();
				Intent intentTwo = new Intent(PERON_TWO_INFO_ACTION);
				context.sendBroadcast(intentTwo);
				Log.e("UtopgdMineFragment", "updateInfoReceiver===");
			}else if(intent.getAction().equals(VERSION_UPDATE_ACTION)){
				// The version check runs only once ProjectConfig has an update URL.
				if(ProjectConfig.getInstence().getUpdateUrl()!=null){
					checkVersion();
				}
				Log.e("UtopMineFrament", "updateInfoReceiver getUpdateUrl======"+ProjectConfig.getInstence().getUpdateUrl());
			}
		}
    };
    
	/**
	 * Requests the version check with the "utopgd" key and reads the integer resCode from the JSON
	 * reply.
	 */
	public void checkVersion() {
		HttpInterfaceImpl.getInstance().getCheckVersion(mContext, "utopgd",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						Log.e("UtopgdMineFrament", " checkVersion messageString ==== " +messageString);
						try { 
							JSONObject jObject = new JSONObject(messageString);
							int resCode = jObject.getInt("resCode");
							// For 10082 the label is only recoloured. For 10081 the code saves
							// versionCode, updateUrl and updateMessage and writes "(有版本:…)", the
							// substring the update click searches for.
							if (resCode == 10082) {
								mtxt_versionName.setTextColor(mContext.getResources().getColor(R.color.list_content));
							} else if(resCode == 10081){
								// 更新
								versionCode = jObject.getString("versionCode");
								mtxt_versionName.setText("(有版本:"+versionCode+")");
								mtxt_versionName.setTextColor(mContext.getResources().getColor(R.color.top_bg));
								downloadUrl = jObject.getString("updateUrl");
								updateMessage = jObject.getString("updateMessage");
							}
						} catch (JSONException e1) {
							e1.printStackTrace(); 
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("UtopgdMineFrament", "  checkVersion onFailure msg ==== " +msg);
						
					}
				});
	}
	/**
	 * Runs when the update dialog is confirmed: it logs the action, then opens the download dialog
	 * using downloadUrl and updateMessage from the last successful checkVersion.
	 */
	private BELVARODialog.OnClickListener updateApp = new BELVARODialog.OnClickListener() {

		@Override
		public void execute(String strText) {
			UILApplication.logOperator.add(new TLog("更新APP.", "2",
					DoDate.getLocalTime()));
			new UpdateApp(getActivity(), downloadUrl,updateMessage).showDownloadDialog();
			
		}
	};
	@Override
	public void onClick(View paramView) {
		// Used only by the about case; other cases build their own intents.
		Intent intent = new Intent();
		switch (paramView.getId()) {
		case R.id.userInfo_LinearLayout:
			if (ProjectConfig.getInstence().isLogin()) {				
				toUTopUserInfoActivity();
				MobclickAgent.onEvent(mContext, "Click_me_detail");
			} else {
				// Recorded in ProjectConfig before the login screen opens.
				ProjectConfig.CurrentClick = 10008;
				startActivity(new Intent(mContext, UtopgdLoginActivity.class));
				MobclickAgent.onEvent(mContext, "Click_me_login");
			}
			
			break;
		case R.id.feedback_LinearLayout:
			
			Intent intent2 = new Intent((FragmentActivity) mContext, FeedbackActivity.class);
			((UTopgdMainActivity) mContext).startActivity(intent2);
			break;
		case R.id.about_us_LinearLayout:
			MobclickAgent.onEvent(mContext, "Click_me_about");
			intent.setClass(mContext, UTopAbout.class);
			startActivity(intent);
			break;
		 case R.id.download_LinearLayout:
			 MobclickAgent.onEvent(mContext, "Click_me_download");
			 UILApplication.logOperator.add(new TLog("下载卖家版.", "31",
						DoDate.getLocalTime()));
			 Uri uri = Uri.parse("https://app-host.example/app/seller.apk");
			 Intent it  = new  Intent(Intent.ACTION_VIEW,uri);
			 startActivity(it);
			 break;
		case R.id.clear_cache_LinearLayout:
			MobclickAgent.onEvent(mContext, "Click_me_clean");
			// Skips both the spin and the clearing when initCache measured "0B"; cacheSize is set
			// in onActivityCreated, before any click can arrive.
			if(!cacheSize.equals("0B")){
				clean_ImageView.startAnimation(rotateAnimation);
				clearCache();
			}			
			break;
		case R.id.update_LinearLayout:
			// A network connection is required first, then the label must contain the marker
			// written by checkVersion; without it the user is told they already have the latest
			// version.
			if(NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState() ){
				if(mtxt_versionName.getText().toString().indexOf("有版本")>-1){
						new BELVARODialog(mContext).ShowDialog(R.layout.layout_dialog2,
								"目前有新版本,是否升级?", "目前有新版本,是否升级?",
								updateApp);						
				}else{
					Util.toastMessage(
							(UTopgdMainActivity) mContext,
							"已是最新版本无需更新.");
				}
			}else{
				Util.toastMessage(
						(UTopgdMainActivity) mContext, mContext.getString(R.string.check_network));
			}
			
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();		
		// Paired with onPageEnd in onPause for page-duration analytics.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
		initData();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
		// Each pause creates a new Timer whose task broadcasts CLOSE_MENU_ACTION once after 1000
		// ms, on the timer's thread.
		Timer timer = new Timer();
		timer.schedule(new MyTimerTask(), 1000);
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in findView on the same activity.
		getActivity().unregisterReceiver(updateInfoReceiver);
	}

	/**
	 * 重新从数据库读取用户信息后打开个人信息页.
	 */
	private void toUTopUserInfoActivity() {
		Log.e("UtopgdMineFragment", "userInfo===" +userInfo + "userInfoOperator===" +userInfoOperator);
		// Nothing opens unless initData has loaded a user; the row is read again so the detail
		// page gets current data.
		if (userInfo != null) {
			UserInfo mUserInfo = userInfoOperator.select(userInfo.getUserID());
			Intent intent = new Intent(
					(FragmentActivity) mContext,
					UTopUserInfoActivity.class);
			intent.putExtra("userInfo", mUserInfo);
			startActivity(intent);
		}
	}
	DrawerLayout mDrawerLayout;
	 /**
	  * Sends the close-menu broadcast through mContext when the timer fires.
	  */
	 class MyTimerTask extends TimerTask {
         @Override
         public void run() {
        	 Intent intent = new Intent(CLOSE_MENU_ACTION);
        	 mContext.sendBroadcast(intent);
         }
	 }

}
