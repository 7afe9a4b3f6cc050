/*
 * Builds the "我" (me) tab: it inflates the layout, caches its views and sends each row's click
 * through one switch in onClick. Most actions first check ProjectConfig login state and show a
 * LoginDialog if needed. onActivityCreated drives the setup: an optional server version check,
 * then the user header filled from the local user table, then the cache-size label. Fields filled
 * by these steps (userInfo, cacheSize, downloadUrl, updateMessage) are read later by click
 * handlers, so the handlers depend on that setup having run.
 */
package com.belvaro.utopgd.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UTopMyZXXXActivity;
import com.belvaro.utopgd.activity.UTopUserInfoActivity;
import com.belvaro.utopgd.activity.UTopZXYSActivity;
import com.belvaro.utopgd.activity.UtopAddressActivity;
import com.belvaro.utopgd.activity.V12PswdManager;
import com.belvaro.utopgd.activity.V14UTopCollections;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.SystemAnnouncementOperator;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.dialog.LoginDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

	/**
	 * Static, so each call to findView points these at the newest inflated view and replaces any
	 * earlier fragment's views.
	 */
	public static TextView _txt_nickName, _txt_address;

	private ImageView _imageView_people, clean_ImageView;
	private TextView mtxt_cacheSize, mtxt_versionName;
	private RelativeLayout _relativeLayout_zxys,mrelativeLayout_qlhc, mrelativeLayout_gywm, mrelativeLayout_tsfk, mrelativeLayout_sc,
			mrelativeLayout_address,relativeLayout_zb, relativeLayout_qcgx;
	private Animation rotateAnimation;
	UserInfo userInfo;
	private Context mContext;
	private UserInfoOperator userInfoOperator;
	private SystemAnnouncementOperator systemAnnouncementOperator;
	private View mBaseView;

	/**
	 * versionCode, downloadUrl and updateMessage are only set by checkVersion's update branch;
	 * cacheSize is set by initCache and compared in the cache-cleaning click.
	 */
	String versionCode, updateMessage, downloadUrl, cacheSize;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before initData can run, because initData fills the header only while this flag is
		// true.
		isVisibled = true;
		mContext = this.getActivity();
		mBaseView = inflater.inflate(R.layout.utopgd_fragment_mine, null);
		userInfoOperator = new UserInfoOperator(mContext);
		systemAnnouncementOperator = new SystemAnnouncementOperator(mContext);
		findView();
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// The version request is skipped when no update URL is configured, so the version label
		// keeps its layout text.
		if (ProjectConfig.getInstence().getUpdateUrl() != null) {
			checkVersion();
		}
		initData();
		initCache();

	}

	private void findView() {

		((TextView) mBaseView.findViewById(R.id.txt_title)).setText("我");

		mBaseView.findViewById(R.id.relativeLayout_userInfo).setOnClickListener(this);

		_imageView_people = (ImageView) mBaseView.findViewById(R.id.imageView_people);
		clean_ImageView = (ImageView) mBaseView.findViewById(R.id.clean_ImageView);
		mrelativeLayout_qlhc = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_qlhc);
		mrelativeLayout_qlhc.setOnClickListener(this);

		_relativeLayout_zxys = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_zxys);
		_relativeLayout_zxys.setOnClickListener(this);
		mrelativeLayout_gywm = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_gywm);
		mrelativeLayout_gywm.setOnClickListener(this);
		mrelativeLayout_tsfk = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_tsfk);
		mrelativeLayout_tsfk.setOnClickListener(this);
		mrelativeLayout_sc = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_sc);
		mrelativeLayout_sc.setOnClickListener(this);
		mrelativeLayout_address = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_address);
		mrelativeLayout_address.setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_zb).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_download).setOnClickListener(this);
		_txt_nickName = (TextView) mBaseView.findViewById(R.id.txt_nickName);
		_txt_address = (TextView) mBaseView.findViewById(R.id.txt_address);
		mtxt_cacheSize = (TextView) mBaseView.findViewById(R.id.txt_cacheSize);
		mtxt_versionName = (TextView) mBaseView.findViewById(R.id.txt_versionName);
		relativeLayout_qcgx = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout_qcgx);
		relativeLayout_qcgx.setOnClickListener(this);
		mBaseView.findViewById(R.id.click2).setOnClickListener(this);
		mBaseView.findViewById(R.id.relativeLayout_xgmm).setOnClickListener(this);
		// Rotates the icon a full turn about its own centre; with setRepeatCount(1) it plays
		// twice, so 2 × 2000 ms = 4 s before onAnimationEnd fires.
		rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(1);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Only the label becomes "0B" here, after the spin; the cacheSize field keeps the
				// value initCache read.
				mtxt_cacheSize.setText("0B");
			}
		});

	}
	public boolean isVisibled = false;
	public void initData() {

		// Runs only when logged in and the view exists; it clears ProjectConfig.isRefresh and
		// loads the stored user by the ID kept in SharedPreferences.
		if(ProjectConfig.getInstence().isLogin() && isVisibled){
			ProjectConfig.isRefresh = false;
			String userID = SharedPreferencesConfig.getUserID(mContext);
			userInfo = userInfoOperator.select(userID);

			if (userInfo != null) {
				if (!TextUtils.isEmpty(userInfo.getUserLogo())) {

					String userlogo = userInfo.getUserLogo();
					try {
						// Decodes the Base64 logo and rounds it; a decode failure is swallowed,
						// leaving the layout's default avatar.
						Bitmap bm = DoFile.base64ToBitmap(userlogo);
						if (bm != null)
							_imageView_people.setImageBitmap(DoFile.toRoundBitmap(bm));
					} catch (Exception e) {
					}
				}

				// With no nickname the greeting is built from the login name, e.g. "你好! alice用户".
				if (!TextUtils.isEmpty(userInfo.getNickName()))
					_txt_nickName.setText(userInfo.getNickName());
				else
					_txt_nickName.setText("你好! " + userInfo.getLoginName() + "用户");

				// An empty address leaves whatever text the label already shows.
				if (!TextUtils.isEmpty(userInfo.getUserAddress())) {
					_txt_address.setText(userInfo.getUserAddress());
				}
			}
		}
	}

	private void initCache() {

		// Both File arguments passed to getCacheSize below are the image loader's disk cache
		// directory.
		DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
		File fileDiskCache = diskCache.getDirectory();
		ImageLoader.getInstance().getMemoryCache();
		File fileMemoryCache = diskCache.getDirectory();

		cacheSize = DataCleanManager.getCacheSize(getActivity(), fileDiskCache, fileMemoryCache);

		mtxt_cacheSize.setText(cacheSize);
	}

	private void clearCache() {

		// Deletes the app's internal and external cache directories, then the image loader's
		// memory and disk caches, synchronously on the calling thread.
		DataCleanManager.cleanInternalCache(getActivity());
		DataCleanManager.cleanExternalCache(getActivity());
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();

	}
	/**
	 * Puts the header back to guest state: default avatar, guest greeting and the prompt to
	 * complete profile info.
	 */
	public void initDataLoginOut(){
		_imageView_people.setImageResource(R.drawable.ic_me_touxiang2x);
		_txt_nickName.setText("你好! 游客.");
		_txt_address.setText(R.string.perfect_infor);
	}

	public void checkVersion() {

		// Asynchronous xUtils request; the callbacks update the version label once the response
		// arrives.
		HttpInterfaceImpl.getInstance().getCheckVersion(mContext, "idec", new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String messageString = new String(responseInfo.result);

				try {

					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");

					// resCode 10082 shows the up-to-date text; 10081 stores the update details;
					// any other code leaves the label untouched.
					if (resCode == 10082) {

						mtxt_versionName.setText(R.string.has_latest_version);
						mtxt_versionName.setTextColor(mContext.getResources().getColor(R.color.list_content));

					} else if (resCode == 10081) {

						versionCode = jObject.getString("versionCode");
						// The "有更新版本" prefix written here is what the check-update click searches
						// for to decide whether to offer the download.
						mtxt_versionName.setText("有更新版本:" + versionCode);
						mtxt_versionName.setTextColor(mContext.getResources().getColor(R.color.top_bg));
						downloadUrl = jObject.getString("updateUrl");
						updateMessage = jObject.getString("updateMessage");
					}

				} catch (JSONException e) {

					// A malformed response is only printed, so the label and update fields keep
					// their previous values.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}

	@Override
	public void onClick(View v) {

		// One Intent is shared by the branches that just set a target class and start it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.relativeLayout_userInfo: // 个人信息
			if(ProjectConfig.getInstence().isLogin()){
				toUTopUserInfoActivity();
			}else {
				// Each gated action stores its own code in ProjectConfig.CurrentClick before
				// showing LoginDialog.
				ProjectConfig.CurrentClick = 10008;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			}
			break;
		case R.id.relativeLayoutUserInfo: // 个人信息
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick = 10008;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			} else {
				toUTopUserInfoActivity();
			}
			break;
		case R.id.relativeLayout_zxys:
			if(ProjectConfig.getInstence().isLogin()){
				toUTopZXYSActivity();
			}else {
				ProjectConfig.CurrentClick = 10004;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			}
			break;
		case R.id.relativeLayout_sc: // 收藏
			intent.setClass(mContext, V14UTopCollections.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout_zb:

			intent.setClass(mContext, UTopMyZXXXActivity.class);
			// UTopMyZXXXActivity is started with theType 1.
			intent.putExtra("theType", 1);
			startActivity(intent);
			break;
		case R.id.relativeLayout_address: // 地址管理
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick = 1011;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			} else {
				intent.setClass(mContext, UtopAddressActivity.class);
				// The address screen is opened with flag set to true.
				intent.putExtra("flag", true);
				startActivity(intent);
			}
			break;
		case R.id.relativeLayout_xgmm: // 修改密码
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick = 10007;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			} else {
				toUTopUpdatePasswordActivity();
			}
			break;
		case R.id.relativeLayout_qlhc: // 清理缓存

			// Skips the spin and cleaning when the size read at startup was "0B", the same text
			// the animation end writes.
			if (!cacheSize.equals("0B")) {
				clean_ImageView.startAnimation(rotateAnimation);
				clearCache();
			}
			break;
		case R.id.relativeLayout_tsfk: // 投诉反馈
			if (!ProjectConfig.getInstence().isLogin()) {
				ProjectConfig.CurrentClick = 10006;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			} else {
				// Casting mContext to UTopMainActivity requires this fragment to be hosted by that
				// activity.
				Intent intent2 = new Intent((FragmentActivity) mContext, FeedbackActivity.class);
				((UTopMainActivity) mContext).startActivity(intent2);
			}
			break;
		case R.id.relativeLayout_qcgx:// 检查更新

			// With neither Wi-Fi nor mobile data the click only shows a toast and returns.
			if (!NetState.getInstance().isWifiState() && !NetState.getInstance().isGprsState()) {
				Util.toastMessage((UTopMainActivity) mContext, mContext.getString(R.string.check_network));
				return;
			}

			// The choice rests on the label text, so an update is offered only after checkVersion
			// took its update branch; the dialog runs updateApp if the user confirms.
			if (mtxt_versionName.getText().toString().indexOf("有更新版本") > -1)
				new BELVARODialog(mContext).ShowDialog(R.layout.layout_dialog2, "目前有新版本,是否升级?", updateMessage, updateApp);
			else
				Util.toastMessage((UTopMainActivity) mContext, "已是最新版本无需更新.");
			break;
		case R.id.relativeLayout_gywm: // 关于
			intent.setClass(mContext, UTopAbout.class);
			startActivity(intent);
			break;
			case R.id.relativeLayout_download://下载卖家版
				// Records the action in the app's operation log with type "31" before handing the
				// APK URL to whatever app handles ACTION_VIEW.
				UILApplication.logOperator.add(new TLog("下载卖家版.", "31", DoDate.getLocalTime()));

				Uri uri = Uri.parse("http://app.example/app/seller.apk");
				Intent it   = new Intent(Intent.ACTION_VIEW,uri);
				this.startActivity(it);
			break;

		default:
			break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking: each onPageStart here is paired with onPageEnd in onPause under the
		// same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	private void toUTopUserInfoActivity() {

		// Uses userInfo set by initData, so initData must have found a logged-in user first; the
		// record is read again so the next screen gets the current data.
		UserInfo mUserInfo = userInfoOperator.select(userInfo.getUserID());

		Intent intent = new Intent((FragmentActivity) mContext, UTopUserInfoActivity.class);
		intent.putExtra("userInfo", mUserInfo);
		startActivity(intent);
	}

	private void toUTopZXYSActivity() {

		Intent intent = new Intent((FragmentActivity) mContext, UTopZXYSActivity.class);
		startActivity(intent);
	}

	private void toUTopUpdatePasswordActivity() {

		Intent intent = new Intent((FragmentActivity) mContext, V12PswdManager.class);
		startActivity(intent);
	}

	/**
	 * Runs when the update dialog is confirmed: it logs the action with type "2", then starts
	 * UpdateApp's download dialog with the URL and message saved by checkVersion.
	 */
	private BELVARODialog.OnClickListener updateApp = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {

			UILApplication.logOperator.add(new TLog("更新APP.", "2", DoDate.getLocalTime()));
			new UpdateApp(getActivity(), downloadUrl, updateMessage).showDownloadDialog();
		}
	};

}
