/*
 * Collects a home renovation request: a region picked on a wheel popup, a community address, an
 * area and a budget, and posts them through HttpInterfaceImpl.sendRenovationInfo. onCreate must
 * run findView before initData, because initData writes the saved address into the view found
 * there. The popup listener stores the chosen region codes in fields that sendRenovationInfo later
 * reads into the request body. A recognised success code logs the publish and opens
 * UTopMyZXXXActivity with theType 1.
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

public class UtopFreeHomeInspeActivity extends ProvinceActivity implements View.OnClickListener {

	private Context mContext;
	private EditText txt_village, mTxt_renovationSquare,mEdit_jine;
	private Button btn_submit;
	private TextView txt_city, titleTextView, briefOneTextView, brief_two_textView,brief_Three_textView,txt_toZXXX;

	private String provinceName,
			cityName,
			areaName,
			oldAddress;
	/**
	 * Sent as renovationLevel; nothing in this class reassigns it, so every request carries 0.
	 */
	private int decorationLevel = 0;
	private String provinceCode, cityCode, areaCode;
	/**
	 * Built on the first city tap and reused afterwards, so the wheels reopen at the last
	 * position.
	 */
	SelectSSQPopupWindow selectSSQPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_home_inspe_layout);
		UILApplication.logOperator.add(new TLog("进入装修招标.","37",DoDate.getLocalTime()));
		mContext = this;
		findView();
		initData();
	}

	private void findView() {
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		txt_toZXXX=(TextView) findViewById(R.id.txt_toZXXX);
		txt_toZXXX.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.txt_title);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);
		briefOneTextView=(TextView) findViewById(R.id.brief_one_textView);
		brief_two_textView=(TextView) findViewById(R.id.brief_two_textView);
		brief_Three_textView=(TextView) findViewById(R.id.brief_three_textView);
		mEdit_jine=(EditText) findViewById(R.id.edit_jine);
		txt_village = (EditText) findViewById(R.id.txt_village);
		mTxt_renovationSquare = (EditText) findViewById(R.id.txt_renovationSquare);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		titleTextView.setText(R.string.free_home_inspection);
		// Html.fromHtml turns the font tags into coloured spans; the second brief keeps the text
		// set in the layout.
		briefOneTextView.setText(Html.fromHtml("1.资深工长<font color=#D91917>免费</font>上门验房房报价，最高比装修公司<font color=#D91917>省50%</font>"));
		brief_Three_textView.setText(Html.fromHtml("3.分阶段支付装修款，直到<font color=#D91917>装修满意再付款</font>"));
		
	}

	private void initData() {
		initProvinceDatas();
		// Prefills the community field from the "userAddress" preferences and puts the cursor
		// after the text; an empty or missing value leaves the field as laid out.
		oldAddress = SharedPreferencesConfig.getSharedPreferencesValue(this, "userAddress",
				"address");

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
		// Opens the list with type 2 (TYPE_PUBLIE); the default case it falls into only breaks.
		case R.id.txt_toZXXX:
			toUTopMyZXXXActivity(2);
		default:
			break;
		}

	}

	/**
	 * The popup is built from the province, city and district maps inherited from
	 * ProvinceActivity, which initProvinceDatas loads during onCreate.
	 */
	private void showSelectedWindow_ssq(View v) {
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap,
					mDistrictDatasMap, mProvinceCodeDatasMap, mCitisCodeDatasMap, mDistrictCodeDatasMap,
					itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Any button in the popup dismisses it, but only btn_save copies its current names and codes;
	 * with province "A", city "B" and district "C" the field shows "ABC".
	 */
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.btn_save:
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				txt_city.setText(
						new StringBuilder(String.valueOf(provinceName)).append(cityName).append(areaName).toString());
				break;

			default:
				break;
			}

			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};

	
	


	private void sendRenovationInfo() {

		// Checks run in order and the first failing one shows its toast and returns, so only one
		// message appears per tap.
		if (txt_city.getText() == null || txt_city.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请选择省市区.");
			return;
		}
		// String.length counts UTF-16 units, so 20 common Han characters pass and a 21st is
		// rejected.
		if (txt_village.getText() == null || txt_village.getText().toString().isEmpty()
				|| txt_village.getText().toString().length() > 20) {
			Util.toastMessage(this, "请填写小区地址并且字符长度在20个汉字以内.");
			return;
		}
		if(mTxt_renovationSquare.getText() == null || mTxt_renovationSquare.getText().toString().isEmpty()){
			Util.toastMessage(this, "请填写装修面积.");
			return;
		}
		
		if(mEdit_jine.getText() == null || mEdit_jine.getText().toString().isEmpty()){
			Util.toastMessage(this, "请填写装修预算.");
			return;
		}
		
		
		// Capping the text at 5 characters bounds the value to at most 99999 before parsing; for
		// example "10001" passes here and is then rejected by the range check.
		if(TextUtils.isEmpty(mTxt_renovationSquare.getText().toString()) 
				|| mTxt_renovationSquare.getText().toString().length() > 5){
			Util.toastMessage(this, "装修面积是1~10000的数字.");
			return;
		}
		if(TextUtils.isEmpty(mEdit_jine.getText().toString()) 
				|| mEdit_jine.getText().toString().length() > 5){
			Util.toastMessage(this, "装修预算是1~10000的数字.");
			return;
		}
		
		
		int zxmj =Integer.parseInt(mTxt_renovationSquare.getText().toString());
		int zxys=Integer.parseInt(mEdit_jine.getText().toString());
		
		// Leading zeros are accepted, for example "00005" parses to 5 and passes.
		if(zxmj<1 || zxmj>10000){
			Util.toastMessage(this, "装修面积是1~10000的数字.");
			return;
		}
		if(zxys<1 || zxys>10000){
			Util.toastMessage(this, "装修预算是1~10000的数字.");
			return;
		}
		
		


		// The region codes are whatever the last popup save stored.
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("provinceCode", provinceCode);
		params_body.put("cityCode", cityCode);
		params_body.put("areaCode", areaCode);
		params_body.put("communityName", txt_village.getText().toString());
		params_body.put("renovationSquare", zxmj+"");
		params_body.put("renovationBudget",zxys+"");
		params_body.put("renovationLevel", decorationLevel + "");

		// Util.dismissDialog runs in finally, whether the reply parses or throws, and again on
		// network failure. A resCode other than the two listed only dismisses the dialog.
		HttpInterfaceImpl.getInstance().sendRenovationInfo(mContext, params_body, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String messageString = new String(responseInfo.result);
				try {
					int resCode = new JSONObject(messageString).getInt("resCode");
					// 10441: published, 10449: rejected
					if (resCode == 10441) {
						UILApplication.logOperator.add(new TLog("发布装修招标.","38",DoDate.getLocalTime()));
						toUTopMyZXXXActivity(1);
					}else if (resCode == 10449) {
						Util.toastMessage(UtopFreeHomeInspeActivity.this, "发布装修信息失败,请检查所填信息是否完整.");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
			}
		});

	}
	
	
	/**
	 * Values passed as the "theType" extra: 1 after a successful publish, 2 from the txt_toZXXX
	 * link.
	 */
	public static final int TYPE_MINE=1;
	public static final int TYPE_PUBLIE=2;
	/**
	 * Starts the list screen on top of this one without finishing it.
	 */
	private void toUTopMyZXXXActivity(int theType)
	{
		Intent intent =new Intent(this, UTopMyZXXXActivity.class);
		intent.putExtra("theType",theType);
		startActivity(intent);
		
		
	}

}
