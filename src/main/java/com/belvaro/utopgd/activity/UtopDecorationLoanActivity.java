/*
 * Collects a renovation tender. The user picks province, city and district from a wheel popup fed
 * by the data ProvinceActivity loads, chooses one of three levels, and enters a community name, an
 * area and a budget. sendRenovationInfo checks the fields in order, stops at the first failure
 * with a toast, and otherwise posts the region codes and values through HttpInterfaceImpl. A
 * resCode of 10441 logs the event and opens UTopMyZXXXActivity as TYPE_MINE, while the txt_toZXXX
 * link opens it as TYPE_PUBLIE. The region codes and decorationLevel are fields written by the
 * click handlers and read at submit time.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.province.ProvinceActivity;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.view.SelectSSQPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UtopDecorationLoanActivity extends ProvinceActivity implements
		View.OnClickListener {

	/**
	 * Values passed as the theType extra to UTopMyZXXXActivity: TYPE_MINE after a successful
	 * submit, TYPE_PUBLIE from the txt_toZXXX link.
	 */
	public static final int TYPE_MINE = 1;
	public static final int TYPE_PUBLIE = 2;

	private Context mContext;

	/** 提交 */
	private Button btn_submit;
	/** 经济适用 */
	private Button btn_jjsy;
	private Button btn_zdzx;
	private Button btn_gdhh;

	private TextView txt_toZXXX;

	private TextView titleTextView;

	private TextView txt_city;

	// 装修级别: 0 对应 btn_jjsy, 1 对应 btn_zdzx, 2 对应 btn_gdhh
	private int decorationLevel = 0;
	private int renovationCount = 1;

	/**
	 * Set only by the popup's save button; the request sends the codes, and the names only make up
	 * the city text.
	 */
	private String provinceName, cityName, areaName, provinceCode, cityCode,
			areaCode;

	/** 装修面积 */
	private EditText mTxt_renovationSquare;
	/** 小区名称 */
	private EditText txt_village;
	/** 装修预算 */
	private EditText mEdit_jine;

	private String oldAddress;

	/**
	 * Built on first use by showSelectedWindow_ssq and reused afterwards.
	 */
	SelectSSQPopupWindow selectSSQPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decoration_loan_layout);
		// Records entry to this screen in the shared operation log with tag 37.
		UILApplication.logOperator.add(new TLog("进入装修招标.",
				"37", DoDate.getLocalTime()));
		mContext = this;
		findView();
		initData();
	}

	private void findView() {
		
		TextView title = (TextView) findViewById(R.id.txt_title);
		title.setText(getIntent().getStringExtra("title"));
		
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		txt_toZXXX = (TextView) findViewById(R.id.txt_toZXXX);
		txt_toZXXX.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.txt_title);

		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);

		mEdit_jine = (EditText) findViewById(R.id.edit_jine);
		txt_village = (EditText) findViewById(R.id.txt_village);
		mTxt_renovationSquare = (EditText) findViewById(R.id.txt_renovationSquare);
		btn_jjsy = (Button) findViewById(R.id.btn_jjsy);
		btn_jjsy.setOnClickListener(this);
		btn_zdzx = (Button) findViewById(R.id.btn_zdzx);
		btn_zdzx.setOnClickListener(this);
		btn_gdhh = (Button) findViewById(R.id.btn_gdhh);
		btn_gdhh.setOnClickListener(this);

		findViewById(R.id.imageView_back).setOnClickListener(this);

		// This replaces the title set from the title extra at the start, since both references
		// point to the view with id txt_title.
		titleTextView.setText(R.string.decoration_loan);
	}

	private void initData() {
		// Must run before the popup is created, because the popup is built from the province, city
		// and district maps this fills.
		initProvinceDatas();
		oldAddress = SharedPreferencesConfig.getSharedPreferencesValue(this,
				"userAddress", "address");
		// Prefills the community field with the stored address and puts the cursor after its last
		// character.
		if (!TextUtils.isEmpty(oldAddress)) {
			txt_village.setText(oldAddress);
			txt_village.setSelection(oldAddress.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			sendRenovationInfo();
			break;
		case R.id.txt_city:
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		// Each level button sets decorationLevel and highlights itself with bg_sz and white text
		// while resetting the other two, so after any of these clicks exactly one level looks
		// selected.
		case R.id.btn_jjsy:
			decorationLevel = 0;
			btn_jjsy.setBackgroundResource(R.drawable.bg_sz);
			btn_zdzx.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_gdhh.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_jjsy.setTextColor(getResources().getColor(R.color.white));
			btn_zdzx.setTextColor(getResources()
					.getColor(R.color.list_content));
			btn_gdhh.setTextColor(getResources()
					.getColor(R.color.list_content));
			break;
		case R.id.btn_zdzx:
			decorationLevel = 1;
			btn_jjsy.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_zdzx.setBackgroundResource(R.drawable.bg_sz);
			btn_gdhh.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_jjsy.setTextColor(getResources()
					.getColor(R.color.list_content));
			btn_zdzx.setTextColor(getResources().getColor(R.color.white));
			btn_gdhh.setTextColor(getResources()
					.getColor(R.color.list_content));
			break;
		case R.id.btn_gdhh:
			decorationLevel = 2;
			btn_jjsy.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_zdzx.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_gdhh.setBackgroundResource(R.drawable.bg_sz);
			btn_jjsy.setTextColor(getResources()
					.getColor(R.color.list_content));
			btn_zdzx.setTextColor(getResources()
					.getColor(R.color.list_content));
			btn_gdhh.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.txt_toZXXX:
			toUTopMyZXXXActivity(TYPE_PUBLIE);
			break;
		default:
			break;
		}
	}

	private void showSelectedWindow_ssq(View v) {
		// Created once, so later calls reopen the same instance with the data it was given the
		// first time.
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(
					R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap,
					mDistrictDatasMap, mProvinceCodeDatasMap, mCitisCodeDatasMap,
					mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 提交装修信息 */
	private void sendRenovationInfo() {
		// 提交之前的信息验证
		if (null == txt_city.getText() || txt_city.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请选择省市区.");
			return;
		}
		if (null == txt_village.getText() || txt_village.getText().toString().isEmpty() || txt_village.getText().toString().length() > 20) {
			Util.toastMessage(this, "请填写小区地址并且字符长度在20个汉字以内.");
			return;
		}
		if (null == mTxt_renovationSquare.getText() || mTxt_renovationSquare.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请填写装修面积.");
			return;
		}
		if (null == mEdit_jine.getText() || mEdit_jine.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请填写装修预算.");
			return;
		}
		// The five-character limit keeps parseInt well inside int range. For example, 10001 passes
		// here and is then rejected by the range check, while 100000 is stopped here.
		if (TextUtils.isEmpty(mTxt_renovationSquare.getText().toString()) || mTxt_renovationSquare.getText().toString().length() > 5) {
			Util.toastMessage(this, "装修面积是1~10000的数字.");
			return;
		}
		if (TextUtils.isEmpty(mEdit_jine.getText().toString()) || mEdit_jine.getText().toString().length() > 5) {
			Util.toastMessage(this, "装修预算是1~10000的数字.");
			return;
		}
		int zxmj = Integer.parseInt(mTxt_renovationSquare.getText().toString());
		int zxys = Integer.parseInt(mEdit_jine.getText().toString());
		if (zxmj < 1 || zxmj > 10000) {
			Util.toastMessage(this, "装修面积是1~10000的数字.");
			return;
		}
		if (zxys < 1 || zxys > 10000) {
			Util.toastMessage(this, "装修预算是1~10000的数字.");
			return;
		}
		// Area and budget go out as their parsed integers, so an input of 0050 is sent as 50;
		// decorationLevel is sent as 0, 1 or 2.
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("provinceCode", provinceCode);
		params_body.put("cityCode", cityCode);
		params_body.put("areaCode", areaCode);
		params_body.put("communityName", txt_village.getText().toString());
		params_body.put("renovationSquare", zxmj + "");
		params_body.put("renovationBudget", zxys + "");
		params_body.put("renovationLevel", decorationLevel + "");
		HttpInterfaceImpl.getInstance().sendRenovationInfo(mContext,
				params_body, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(
								responseInfo.result);
						try {
							JSONObject obj = new JSONObject(messageString);
							int resCode = obj.getInt("resCode");
							// Only 10441 and 10449 give feedback; any other code shows nothing
							// beyond the dialog being closed.
							if (resCode == 10441) {
								// Tag 38 logs the successful submission before the list of the
								// user's own entries opens.
								UILApplication.logOperator.add(new TLog("发布装修招标.", "38", DoDate.getLocalTime()));
								// 成功
								toUTopMyZXXXActivity(TYPE_MINE);
							} else if (resCode == 10449) {
								// 失败
								Util.toastMessage(UtopDecorationLoanActivity.this, "发布装修信息失败,请检查所填信息是否完整.");
							}
						} catch (JSONException e) {
							// A body that is not JSON or lacks an integer resCode lands here and
							// shows the user nothing.
							e.printStackTrace();
						} finally {
							// Because this is in finally, the dialog is closed for success codes,
							// failure codes and parse errors alike.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only closes the dialog, with no message.
						Util.dismissDialog();
					}
				});
	}

	private void toUTopMyZXXXActivity(int theType) {
		Intent intent = new Intent(this, UTopMyZXXXActivity.class);
		intent.putExtra("theType", theType);
		startActivity(intent);
	}

	/** 选择省市区的 */
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// Copies the wheel's current selection; without pressing save, the earlier values
				// and city text stay as they were.
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				// Names are joined without separators, and this text is what the submit check
				// reads for emptiness.
				txt_city.setText(provinceName + cityName + areaName);
				break;
			default:
				break;
			}
			// Any click routed here, save or not, closes the popup.
			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}

	};

}
