/*
 * Decides which city the home screen shows, starting at start(). It loads a saved city from shared
 * preferences, or saves the default pair when none exists, and then requests one location fix if
 * GPS is on. If the located city differs from the saved one, it fetches the server's city list. A
 * city found in that list leads to a switch popup; otherwise the default city is shown and saved,
 * and a notice popup appears. The fields cityCode and cityName hold the saved choice, while
 * locationCityName and locationCityCode are filled by the fix and by the list lookup before
 * onClick uses them.
 */
package com.belvaro.utopgd.controller;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.compare.CityComparator;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.City;
import com.belvaro.utopgd.model.RespOnlieCity;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTLocationManager;

import java.util.Collections;
import java.util.List;

public class ControllerLocationHome implements OnClickListener {
	/**
	 * The default code and name are used when nothing is saved and when the located city is
	 * missing from the server list; SHARE_TXT is the preferences file name passed to every read.
	 */
	public static final String DEF_CITYCODE = "510100";
	public static final String DEF_CITYNAME = "成都市";
	public static final String SHARE_TXT = "DB_LOCATION";
	Context context;
	private TextView textView;
	private String cityCode;
	private String cityName;
	private String locationCityCode;
	private String locationCityName;
	private PopupWindow popWindow;
	private PopupWindow defCityPopWindow;
	
	public ControllerLocationHome(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	/**
	 * Both fields are loaded as a side effect, but null is returned unless both are non-empty, so
	 * a half-saved pair counts as no history.
	 */
	protected String getHistoryCityName() {
		cityCode = SharedPreferencesConfig.getSharedPreferencesValue(context,
				SHARE_TXT, "cityCode");
		cityName = SharedPreferencesConfig.getSharedPreferencesValue(context,
				SHARE_TXT, "cityName");

		if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
			return null;
		}
		return cityName;
	}

	/**
	 * Only the GPS provider is checked, so start() shows the "off" toast whenever GPS is disabled,
	 * whatever other providers exist.
	 */
	protected boolean gpsOpen() {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return enabled;
	}

	/**
	 * stopLocation runs in finally, so each call handles exactly one callback, whether the fix
	 * succeeds, lacks a city or throws.
	 */
	protected void getLocation() {
		QTTLocationManager.getInstance().startLocation(
				new QTTLocationManager.BDLocationListener() {
					public void onReceiveLocation(BDLocation bdLocation) {
						super.onReceiveLocation(bdLocation);
						try {
							if (bdLocation != null&& !TextUtils.isEmpty(bdLocation.getCity())) {
									locationCityName = bdLocation.getCity();
									compareCity();
							} else {
								Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {

						} finally {
							QTTLocationManager.getInstance().stopLocation();
						};
					}
				});
	}

	/**
	 * The list is sorted with CityComparator before the search, and containCity sets
	 * locationCityCode as a side effect that the switch popup's OK button needs; a failed request
	 * just restores the saved name on the label.
	 */
	protected void getOnlineCity() {
		HttpInterfaceImpl.getInstance().getOnlineCitys(context,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							RespOnlieCity respOnlieCity = gson.fromJson(
									responseInfo.result, RespOnlieCity.class);
							List<City> tempArray = respOnlieCity.getCityList();
							Collections.sort(tempArray, new CityComparator());
							if (containCity(tempArray)) {
								showChangeCityDialog();
							} else {
								textView.setText(DEF_CITYNAME);
								SharedPreferencesConfig.saveLocationAddress(
										context, DEF_CITYCODE, DEF_CITYNAME);
								showChangeDefDialog();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						textView.setText(cityName);
					}
				});
	}
	/**
	 * Dismisses only when the popup is actually showing, so extra taps do nothing.
	 */
	private OnClickListener defClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(defCityPopWindow.isShowing())
			defCityPopWindow.dismiss();
		}
	};

	/**
	 * The popup is inflated only on the first call and reused afterwards; it is full-size and
	 * focusable, and it is shown at offset 10,10 from the bottom-right of the label's root view.
	 */
	private void showChangeDefDialog() {
		if (defCityPopWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_dialog3, null);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_title.setText("亲，定位到您当前城市为[" + locationCityName + "]尚未开通屋托邦，默认切换到成都！");
			Button btn_ok=(Button) view.findViewById(R.id.btn_ok);
			btn_ok.setText("确定");
			view.findViewById(R.id.btn_ok).setOnClickListener(defClickListener);
			defCityPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		defCityPopWindow.showAtLocation(textView
				.getRootView(), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
	};

	/**
	 * Both buttons route to this object's onClick, which tells them apart by view id.
	 */
	private void showChangeCityDialog() {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_dialog1, null);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_title.setText("已定位到您当前所在城市为【" + locationCityName + "】，是否切换?");
			((Button) view.findViewById(R.id.btn_ok)).setText("是");
			((Button) view.findViewById(R.id.btn_cancel)).setText("否");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		popWindow.showAtLocation(textView
				.getRootView(), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
	};

	/**
	 * A linear scan where the first exact, case-sensitive name match wins and records its code; an
	 * empty list returns false.
	 */
	private boolean containCity(List<City> array) {
		for (City city : array) {
			if (locationCityName.equals(city.getCityName())) {
				locationCityCode = city.getCityCode();
				return true;
			}
		}
		return false;
	}

	/**
	 * Example: with nothing saved, cityCode becomes "510100" and cityName the default name, and
	 * both are persisted before GPS is checked, so compareCity later has a saved name to compare
	 * against.
	 */
	public void start() {
		String mCityName = getHistoryCityName();
		if (TextUtils.isEmpty(mCityName)) {
			cityCode = DEF_CITYCODE;
			cityName = DEF_CITYNAME;
			SharedPreferencesConfig.saveLocationAddress(context, DEF_CITYCODE,
					DEF_CITYNAME);
		}
		if (!gpsOpen()) {
			Toast.makeText(context, "GPS未开启", Toast.LENGTH_SHORT).show();
		} else {
			getLocation();
		}
	}

	/**
	 * A matching name needs no network call; any difference goes to the server list to decide
	 * between the switch and default popups.
	 */
	private void compareCity() {
		if (cityName.equals(locationCityName)) {
			textView.setText(cityName);
		} else {
			getOnlineCity();
		}
	}

	/**
	 * "Yes" saves the code found by containCity together with the located name; both buttons close
	 * the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			textView.setText(locationCityName);
			SharedPreferencesConfig.saveLocationAddress(context,
					locationCityCode, locationCityName);
			popWindow.dismiss();
			break;
		case R.id.btn_cancel:
			popWindow.dismiss();
			break;
		}
	}
}
