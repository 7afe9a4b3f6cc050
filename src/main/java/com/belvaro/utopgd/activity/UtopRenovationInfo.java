/*
 * Collects a renovation request and posts it to the server: province, city and district from a
 * wheel picker, a community address, area, budget and a level from 0 to 2. On start it logs the
 * visit, restores the last community address from shared preferences and asks the server for the
 * existing request count to show on a link. The picker fills the province, city and area codes
 * that the submit later sends. A successful submit opens the list of the user's own requests, and
 * address edits are saved back when the field loses focus.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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

//装修信息
public class UtopRenovationInfo extends ProvinceActivity implements
		View.OnClickListener {
	/**
	 * Values passed as the "theType" extra to UTopMyZXXXActivity: a successful submit uses
	 * TYPE_MINE, and the count link uses TYPE_PUBLIE.
	 */
	public static final int TYPE_MINE = 1;
	public static final int TYPE_PUBLIE = 2;
	private Context mContext;
	private Button btn_submit;
	private Button btn_jjsy;
	private Button btn_zdzx;
	private Button btn_gdhh;

	private TextView txt_toZXXX;
	private TextView txt_city;
	private TextView textView4;
	private EditText txt_village;
	private EditText mTxt_renovationSquare;
	private EditText mEdit_jine;

	SelectSSQPopupWindow selectSSQPopupWindow;
	/**
	 * Set only when the picker's save button is pressed, and sent as-is with the request.
	 */
	private String provinceName;
	private String provinceCode;
	private String cityName;
	private String cityCode;
	private String areaCode;
	private String areaName;
	/**
	 * Last address read from or written to preferences, compared on focus loss so an unchanged
	 * address is not saved again.
	 */
	private String oldAddress;
	private RelativeLayout mRelativeLayoutTitle;

	/**
	 * 0, 1 or 2 from the three level buttons; the default 0 is the value the btn_jjsy case sets.
	 */
	private int decorationLevel = 0;
	/**
	 * Replaced only when the count query succeeds with resCode 10481.
	 */
	private int renovationCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dynamic);
		// Records the visit in the application-wide operation log with code 37.
		UILApplication.logOperator.add(new TLog("进入装修招标.", "37", DoDate
				.getLocalTime()));
		mContext = this;
		findView();
		initData();
		// Runs after findView because its success callback writes into txt_toZXXX.
		initRenovationCount();
	}

	private void findView() {
		mRelativeLayoutTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
		TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
		mTxtTitle.setText(getIntent().getStringExtra("title"));
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		txt_toZXXX = (TextView) findViewById(R.id.txt_toZXXX);
		txt_toZXXX.setOnClickListener(this);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		txt_village = (EditText) findViewById(R.id.txt_village);
		txt_village.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Saves only when focus leaves the field and the text differs from the last saved
				// address.
				if (!hasFocus) {
					String newAddress = txt_village.getText().toString();
					if (!newAddress.equals(oldAddress)) {
						oldAddress = newAddress;
						SharedPreferencesConfig.saveUserAddress(
								UtopRenovationInfo.this, "", "", newAddress);
					}
				}
			}
		});
		mTxt_renovationSquare = (EditText) findViewById(R.id.txt_renovationSquare);
		mEdit_jine = (EditText) findViewById(R.id.edit_jine);
		btn_jjsy = (Button) findViewById(R.id.btn_jjsy);
		btn_jjsy.setOnClickListener(this);
		btn_zdzx = (Button) findViewById(R.id.btn_zdzx);
		btn_zdzx.setOnClickListener(this);
		btn_gdhh = (Button) findViewById(R.id.btn_gdhh);
		btn_gdhh.setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);
	}

	private void initData() {
		// Loads the region arrays and code maps inherited from ProvinceActivity, which the picker
		// is later built from.
		initProvinceDatas();
		oldAddress = SharedPreferencesConfig.getSharedPreferencesValue(this,
				"userAddress", "address");
		if (!TextUtils.isEmpty(oldAddress)) {
			txt_village.setText(oldAddress);
			// Puts the cursor after the restored text.
			txt_village.setSelection(oldAddress.length());
		}
	}

	/**
	 * 获取装修条数
	 */
	public void initRenovationCount() {
		HttpInterfaceImpl.getInstance().queryRenovationCount(this,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							// Any other result code, a failed request or unparsable JSON leaves
							// the link text unchanged.
							if (jObject.getInt("resCode") == 10481) {
								renovationCount = jObject
										.getInt("renovationCount");
								txt_toZXXX.setText("已有" + renovationCount
										+ "条装修信息>");
							}
						} catch (Exception e) {

						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			sendRenovationInfo();
			break;
		case R.id.imgBack:
			finish();
			break;
		case R.id.txt_city:
			// Hides the soft keyboard before the picker opens at the bottom of the screen.
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		case R.id.btn_jjsy:
			// Each level button sets its level and gives itself the selected background and white
			// text, while the other two get the normal style, so one appears selected at a time.
			decorationLevel = 0;
			btn_jjsy.setBackgroundResource(R.drawable.bg_sz);
			btn_zdzx.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_gdhh.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_jjsy.setTextColor(getResources().getColor(R.color.white));
			btn_zdzx.setTextColor(getResources().getColor(R.color.list_content));
			btn_gdhh.setTextColor(getResources().getColor(R.color.list_content));

			break;
		case R.id.btn_zdzx:
			decorationLevel = 1;
			btn_jjsy.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_zdzx.setBackgroundResource(R.drawable.bg_sz);
			btn_gdhh.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_jjsy.setTextColor(getResources().getColor(R.color.list_content));
			btn_zdzx.setTextColor(getResources().getColor(R.color.white));
			btn_gdhh.setTextColor(getResources().getColor(R.color.list_content));

			break;
		case R.id.btn_gdhh:
			decorationLevel = 2;
			btn_jjsy.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_zdzx.setBackgroundResource(R.drawable.bg_sz_nor);
			btn_gdhh.setBackgroundResource(R.drawable.bg_sz);
			btn_jjsy.setTextColor(getResources().getColor(R.color.list_content));
			btn_zdzx.setTextColor(getResources().getColor(R.color.list_content));
			btn_gdhh.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.txt_toZXXX:
			toUTopMyZXXXActivity(TYPE_PUBLIE);
			break;
		default:
			break;
		}
	}

	/**
	 * Built once on first use from the inherited region data and reused afterwards.
	 */
	private void showSelectedWindow_ssq(View v) {
		// 实例化SelectSSQPopupWindow
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq,
					this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
					mProvinceCodeDatasMap, mCitisCodeDatasMap,
					mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// On save, copies the picker's current names and codes; the city text shows the
				// three names joined with no separator.
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;

				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;

				txt_city.setText(provinceName + cityName + areaName);
				break;
			default:
				break;
			}

			// Any click from the picker closes it, whether or not it was the save button.
			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};

	// 发送装修信息
	private void sendRenovationInfo() {
		// Checks run in order and stop at the first failure with a toast: region, a community
		// address of 1 to 20 characters, area, budget, then at most 5 characters each for area and
		// budget.
		if ((txt_city.getText() == null || txt_city.getText().toString()
				.isEmpty())) {
			Util.toastMessage(this, "请选择省市区.");
		} else if ((txt_village.getText() == null || txt_village.getText()
				.toString().isEmpty())
				|| (txt_village.getText().toString().length() > 20)) {
			Util.toastMessage(this, "请填写小区地址并且字符长度在20个汉字以内.");
		} else if ((mTxt_renovationSquare.getText() == null || mTxt_renovationSquare
				.getText().toString().isEmpty())) {
			Util.toastMessage(this, "请填写装修面积.");
		} else if ((mEdit_jine.getText() == null || mEdit_jine.getText()
				.toString().isEmpty())) {
			Util.toastMessage(this, "请填写装修预算.");
		} else if (TextUtils.isEmpty(mTxt_renovationSquare.getText()
				.toString())
				|| mTxt_renovationSquare.getText().toString().length() > 5) {
			Util.toastMessage(this, "装修面积是1~10000的数字.");
		} else if (TextUtils.isEmpty(mEdit_jine.getText().toString())
				|| mEdit_jine.getText().toString().length() > 5) {
			Util.toastMessage(this, "装修预算是1~10000的数字.");
		} else {
			// Parsed only after the length checks. A five-character value such as 10001 passes
			// them but fails the 1 to 10000 range below, while 123456 has already failed the
			// length check.
			int zxmj = Integer
					.parseInt(mTxt_renovationSquare.getText().toString());
			int zxys = Integer.parseInt(mEdit_jine.getText().toString());
			if (zxmj < 1 || zxmj > 10000) {
				Util.toastMessage(this, "装修面积是1~10000的数字.");
			} else if (zxys < 1 || zxys > 10000) {
				Util.toastMessage(this, "装修预算是1~10000的数字.");
			} else {
				// The codes come from the last picker save, and the level is sent as its number
				// text, for example "2" for btn_gdhh.
				Map<String, String> params_body = new HashMap<String, String>();

				params_body.put("provinceCode", provinceCode);
				params_body.put("cityCode", cityCode);
				params_body.put("areaCode", areaCode);
				params_body.put("communityName", txt_village.getText()
						.toString());
				params_body.put("renovationSquare", zxmj + "");
				params_body.put("renovationBudget", zxys + "");
				params_body.put("renovationLevel", decorationLevel + "");
				HttpInterfaceImpl.getInstance().sendRenovationInfo(mContext,
						params_body, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Util.dismissDialog runs here on failure and, on success, in the
								// finally block whatever the result code.
								Util.dismissDialog();

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String messageString = new String(
										(String) responseInfo.result);
								try {
									int resCode;
									resCode = new JSONObject(messageString)
											.getInt("resCode");
									// 10441 logs code 38 and opens the user's own list, 10449
									// shows a toast, and other codes are ignored.
									if (resCode == 10441) {// 成功
										UILApplication.logOperator
												.add(new TLog("发布装修招标.",
														"38", DoDate
																.getLocalTime()));
										toUTopMyZXXXActivity(TYPE_MINE);
									} else if (resCode == 10449) {// 失败
										Util.toastMessage(
												UtopRenovationInfo.this,
												"发布装修信息失败,请检查所填信息是否完整.");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									Util.dismissDialog();
								}
							}
						});
			}
		}
	}

	/**
	 * 跳转到我的装修信息
	 */
	private void toUTopMyZXXXActivity(int theType) {
		// Opens UTopMyZXXXActivity, passing theType through unchanged.
		Intent myjoblist = new Intent(this, UTopMyZXXXActivity.class);
		myjoblist.putExtra("theType", theType);
		startActivity(myjoblist);
	}

}
