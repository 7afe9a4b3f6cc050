/*
 * Drives the home screen: the current city label, the message icon and its unread marker, and
 * entry points to other activities. Once the activity exists, it ensures a local announcement
 * record with id 1 is present. If that record shows no unread state, it asks the server whether
 * there is something new since the last stored update time, then saves the answer and repaints the
 * icon. It also fetches a dispatch supervisor phone number into shared preferences. The city label
 * starts from saved preferences and is then changed by ControllerLocationHome and by the city
 * chooser's result.
 */
package com.belvaro.utopgd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopBannerActivity;
import com.belvaro.utopgd.activity.UTopDesignCommunity;
import com.belvaro.utopgd.activity.UtopChooseCity;
import com.belvaro.utopgd.activity.UtopMsg;
import com.belvaro.utopgd.activity.V12UtopForeManList;
import com.belvaro.utopgd.controller.ControllerLocationHome;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.SystemAnnouncementOperator;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.SystemAnnouncement;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment implements View.OnClickListener {

	private TextView localCity;
	private Activity mContext;
	private View mBaseView;
	private ImageView handleImg;
	public ImageView mMsgImg;
	/**
	 * Created in onCreateView, which runs before onActivityCreated, so the announcement calls
	 * there can use it.
	 */
	SystemAnnouncementOperator systemAnnouncementOperator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		mBaseView = inflater.inflate(R.layout.fragment_main, container, false);
		systemAnnouncementOperator = new SystemAnnouncementOperator(mContext);
		findView();
		return mBaseView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取公告状态和更新FB推送电话信息
		initSystemNewNotice();
		initQueryFBPhoneNumber();// 查询派单主管电话号码
		initData();
	}

	/**
	 * On first run, row 1 is inserted with state 0. The server is queried only while that state is
	 * 0, so an unread marker already saved as 1 is kept without a request.
	 */
	private void initSystemNewNotice() {
		SystemAnnouncement systemAnnouncement = systemAnnouncementOperator
				.select(1);
		if (systemAnnouncement == null) {
			systemAnnouncement = new SystemAnnouncement();
			systemAnnouncement.setAnnouncementState(0);
			systemAnnouncementOperator.add(systemAnnouncement);
		}
		if (systemAnnouncement.getAnnouncementState() == 0) {
			String datestr;
			// The query's reference date is the last stored record's update time, or the current
			// local time when no record exists.
			SystemAnnouncement sa = systemAnnouncementOperator.selectLast();
			if (sa == null) {
				datestr = DoDate.getLocalTime();
			} else {
				datestr = sa.getUpdateTime();
			}
			HttpInterfaceImpl.getInstance().getAnnouncementState(mContext,
					datestr, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jObject = new JSONObject(
										responseInfo.result);
								int resCode = jObject.getInt("resCode");
								// 如果是公告状态返回，则获取公告状态
								if (resCode == 10051) {
									int noticeSign = jObject.getInt("noticeSign");
									// The state is saved before the icon is repainted, so initData
									// shows the same state the next time the screen is built.
									systemAnnouncementOperator.updateAnnouncementState(noticeSign);
									setSystemNewNoticeState(noticeSign);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						// A failed request is ignored, and the icon keeps whatever initData drew
						// from the database.
						@Override
						public void onFailure(HttpException error, String msg) {

						}
					});
		}
	}

	/**
	 * 查询派单主管电话号码
	 */
	private void initQueryFBPhoneNumber() {
		HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if (resCode == 10361) {
								String fbPhoneNumber = jObject
										.getString("fbPhoneNumber");
								// The saved number is overwritten only by a non-empty value with
								// the matching code, so any earlier value survives other replies.
								if (!TextUtils.isEmpty(fbPhoneNumber)) {
									SharedPreferencesConfig
											.saveCSPhone(mContext,
													fbPhoneNumber);
								}
							}
						} catch (Exception e) {
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Returns null unless both the code and the name were saved, so a half-stored location falls
	 * back to the default label.
	 */
	private String getHistoryCityName() {
		String cityCode = SharedPreferencesConfig
				.getSharedPreferencesValue(mContext, "DB_LOCATION", "cityCode");
		String cityName = SharedPreferencesConfig
				.getSharedPreferencesValue(mContext, "DB_LOCATION", "cityName");
		if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
			cityName = null;
		}
		return cityName;
	}

	private View.OnClickListener localListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, UtopChooseCity.class);
			// 10086 must match the request code that onActivityResult checks.
			startActivityForResult(intent, 10086);
		}
	};

	private void findView() {
		localCity = (TextView) mBaseView.findViewById(R.id.localCity);
		localCity.setOnClickListener(localListener);
		String currentCity = getHistoryCityName();
		localCity.setText(TextUtils.isEmpty(currentCity) ? "成都市" : currentCity);
		mMsgImg = (ImageView) mBaseView.findViewById(R.id.msgImg);
		mBaseView.findViewById(R.id.designCommunity).setOnClickListener(this);
		mBaseView.findViewById(R.id.workCommunity).setOnClickListener(this);
		mBaseView.findViewById(R.id.msgImg).setOnClickListener(this);
		mBaseView.findViewById(R.id.farmhands).setOnClickListener(this);
		handleImg = (ImageView) mBaseView.findViewById(R.id.handleImg);
		handleImg.setOnClickListener(this);
		// The image's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) handleImg
				.getBackground();
		animationDrawable.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
			// The chooser returns the new name in the "cityName" extra, and it replaces the label
			// only on RESULT_OK.
			localCity.setText(data.getStringExtra("cityName"));
		}
	}

	private void initData() {
		// The locator receives the label view itself, so it may change the text that findView set.
		new ControllerLocationHome(mContext, localCity).start(); // 定位当前城市

		SystemAnnouncement systemAnnouncement = systemAnnouncementOperator
				.select(1);
		// State 1 selects the highlighted icon, and any other value selects the plain one. If no
		// row 1 is found, the layout's default image stays.
		if (systemAnnouncement != null) {
			int havemsg = systemAnnouncement.getAnnouncementState();
			if (havemsg == 1) {// 有新消息
				mMsgImg.setImageResource(R.drawable.ic_xiaoxi_f2x);
			} else {// 没有新消息
				mMsgImg.setImageResource(R.drawable.ic_xiaoxi2x);
			}
		}
	}

	/**
	 * Uses the same mapping as initData: 1 means unread, and anything else means read.
	 */
	public void setSystemNewNoticeState(int state) {

		if (state == 1) {// 有新消息
			mMsgImg.setImageResource(R.drawable.ic_xiaoxi_f2x);
		} else {
			mMsgImg.setImageResource(R.drawable.ic_xiaoxi2x);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msgImg:
			// 判断是否已登录
			if (ProjectConfig.getInstence().isLogin()) {
				// Opening messages resets the stored state to 0, which makes the next
				// initSystemNewNotice query the server again.
				systemAnnouncementOperator.updateAnnouncementState(0);
				mMsgImg.setImageResource(R.drawable.ic_xiaoxi2x);
				Intent intentMessage = new Intent(mContext, UtopMsg.class);
				mContext.startActivity(intentMessage);
			} else {
				// When not logged in, 10005 is put in ProjectConfig.CurrentClick before the login
				// dialog opens, and the message screen is not started.
				ProjectConfig.CurrentClick = 10005;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			}
			break;
		case R.id.designCommunity:// 设计社区及免费咨询
			Intent intentDesign = new Intent(mContext,
					UTopDesignCommunity.class);
			mContext.startActivity(intentDesign);
			break;
		case R.id.farmhands:// 派单-选择派单员
			Intent intentFarmHands = new Intent(mContext,
					V12UtopForeManList.class);
			mContext.startActivity(intentFarmHands);
			break;
		case R.id.workCommunity:// 施工社区选择监理
			Intent intentWorker = new Intent(mContext, V12SupervisorList.class);
			mContext.startActivity(intentWorker);
			break;
		case R.id.handleImg:
			Intent intentBanners = new Intent(mContext,
					UTopBannerActivity.class);
			intentBanners.putExtra("key", 0);
			mContext.startActivity(intentBanners);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name, "MainScreen", is reported by KnowledgeFragment as well.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
