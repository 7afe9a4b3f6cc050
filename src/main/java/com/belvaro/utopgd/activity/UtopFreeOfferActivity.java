/*
 * Lets a user apply for one of several services chosen by the "serviceType" extra, collecting a
 * name and a region. findView sets titles, button text and brief lines for that type and filters
 * the name field as it is typed. The region popup's save button fills the province, city and area
 * codes that sendContentInfo reads. After validation, a logged-in user's application is posted
 * through HttpInterfaceImpl.sendGDapplyInfo and the screen closes on the success code. Otherwise
 * the same data goes to UtopgdMessCodeActivity as extras.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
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
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.EditerUtils;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.view.SelectSSQPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UtopFreeOfferActivity extends ProvinceActivity implements View.OnClickListener {

	private Context mContext;
	private EditText txt_village;
	private Button btn_submit;
	private TextView txt_city, titleTextView, briefOneTextView, brief_two_textView, brief_Three_textView,
			brief_four_textView;
	private String provinceName,
			cityName,
			areaName,
			oldAddress;
	/**
	 * Read from the name field on each submit and sent as userName or passed on as the "realname"
	 * extra.
	 */
	String realname;
	private String provinceCode, cityCode, areaCode;
	SelectSSQPopupWindow selectSSQPopupWindow;

	/**
	 * Values 0, 1 and 3 change the screen text; 0, 1 and 2 choose an analytics event; whatever
	 * value arrived is sent or forwarded unchanged.
	 */
	private int serviceType = 0;
	private EditText edit_realName;
	public static final int TYPE_MINE = 1;
	public static final int TYPE_PUBLIE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_offer_layout);
		UILApplication.logOperator.add(new TLog("进入免费报价", "37", DoDate.getLocalTime()));
		mContext = this;
		findView();
		initData();
	}

	private void findView() {

		// Read before any view setup because the branches below depend on it; a missing extra
		// gives 0.
		serviceType = getIntent().getIntExtra("serviceType", 0);

		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.txt_title);
		briefOneTextView = (TextView) findViewById(R.id.brief_one_textView);
		brief_two_textView = (TextView) findViewById(R.id.brief_two_textView);
		brief_Three_textView = (TextView) findViewById(R.id.brief_three_textView);
		brief_four_textView = (TextView) findViewById(R.id.brief_four_textView);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_city.setOnClickListener(this);
		edit_realName = (EditText) findViewById(R.id.edit_realName);
		txt_village = (EditText) findViewById(R.id.txt_village);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		briefOneTextView.setText(Html.fromHtml("1.资深工长<font color=#D91917>免费</font>上门验房报价，最高比装修公司<font color=#D91917>省50%</font>"));
		brief_Three_textView.setText(Html.fromHtml("3.分阶段支付装修款，直到<font color=#D91917>装修满意再付款</font>"));

		// For any other value the title keeps the "title" extra and the button keeps its layout
		// text.
		if (serviceType == 0) {
			titleTextView.setText(R.string.free_home_inspection);
			btn_submit.setText(R.string.home_inspe);

		} else if (serviceType == 1) {
			titleTextView.setText(R.string.free_offer);
			btn_submit.setText(R.string.apply_quotation);
		} else if (serviceType == 3) {
			titleTextView.setText(R.string.decoration_loan);
			brief_four_textView.setVisibility(View.VISIBLE);
			briefOneTextView.setText(Html.fromHtml("1.放款快，最快<font color=#D91917>7天</font>拿到钱"));
			brief_two_textView.setText(Html.fromHtml("2.额度高，最高可贷<font color=#D91917>500万</font>"));
			brief_Three_textView.setText(Html.fromHtml("3.门槛低，只有<font color=#D91917>有房</font>就可贷"));
			brief_four_textView.setText(Html.fromHtml("4.年限长，最长可贷<font color=#D91917>5年</font>"));
			brief_Three_textView.setVisibility(View.VISIBLE);
			btn_submit.setText(R.string.decoration_loan_btn);
		}

		// Filters the name field as the user types, so only the kept characters stay in it once
		// any input method composition has ended.
		edit_realName.addTextChangedListener(new TextWatcher() {

			// Overwritten in afterTextChanged, so the value kept by onTextChanged is never used
			// for filtering.
			String tmp = "";

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				Log.e("editlog", "onTextChanged  arg0 ==" + arg0);
				tmp = arg0.toString();

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// While an input method is still composing, the watcher skips filtering, so typed
				// pinyin is not stripped before it becomes characters.
				if (BaseInputConnection.getComposingSpanStart(arg0) != -1) {
					return;
				}
				String str = arg0.toString();
				// 获取特殊字符。
				String str2 = ClassRegex.getPatternSpecialChar(arg0.toString());
				// keep only Chinese characters
				StringBuffer sb = new StringBuffer();
				// Keeps only characters that EditerUtils.isChinese accepts, in their original
				// order.
				for (int i = 0; i < str2.length(); i++) {
					if (EditerUtils.isChinese(str2.charAt(i))) {
						sb.append(str2.charAt(i));
					}
				}

				tmp = sb.toString();
				// The text is rewritten only when filtering changed it. setText re-enters this
				// watcher, but the second pass finds nothing to remove, so it stops.
				if (!str.equals(tmp)) {
					// Moves the cursor back by the number of removed characters: "张a三" with the
					// cursor at 3 becomes "张三" with the cursor at 3 - 1 = 2. The result is clamped
					// to 0 through the new length.
					int sel = Selection.getSelectionEnd(arg0) - (str.length() - tmp.length());
					edit_realName.setText(tmp);
					edit_realName.setSelection(Math.max(0, Math.min(tmp.length(), sel)));
				}
			}
		});

	}

	private void initData() {
		// Loads the region data the popup is built from, before any tap can open it.
		initProvinceDatas();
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
			sendContentInfo();
			break;

		case R.id.txt_city:
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		default:
			break;
		}

	}

	/**
	 * Created once and reused, so the inherited region maps are read only when the first popup is
	 * built.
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
	 * Only btn_save copies the names and codes; any other button just closes the popup, leaving
	 * earlier choices in place.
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

	/**
	 * The name must be 2 to 4 characters after the Chinese-only filter, and the region must be
	 * non-empty; the first failed check toasts and returns.
	 */
	private void sendContentInfo() {
		realname = edit_realName.getText().toString();
		if (realname == null || realname.isEmpty()) {
			Util.toastMessage(this, getString(R.string.input_name_notice));
			return;
		}
		if (realname.length() < 2 || realname.length() > 4) {
			Util.toastMessage(this, getString(R.string.input_name_notice));
			return;
		}

		if (txt_city.getText() == null || txt_city.getText().toString().isEmpty()) {
			Util.toastMessage(this, "请选择省市区.");
			return;
		}

		// The login state from ProjectConfig decides between posting now and forwarding the data
		// to UtopgdMessCodeActivity.
		if (ProjectConfig.getInstence().isLogin()) {

			// Type 3, and any value without a case, records no analytics event.
			switch (serviceType) {
			case 0:
				MobclickAgent.onEvent(mContext, "Click_yf_submit");
				break;
			case 1:
				MobclickAgent.onEvent(mContext, "Click_bj_submit");
				break;
			case 2:
				MobclickAgent.onEvent(mContext, "Click_dk_submit");
				break;
			}

			// The mobile number comes from saved preferences rather than from a field on this
			// screen.
			String userMobile = SharedPreferencesConfig.getUserMobile(mContext);
			Log.e("UtopFreeOfferActivity", " userMobile userMobile===" + userMobile);
			Map<String, String> params_body = new HashMap<String, String>();
			params_body.put("userName", realname);
			params_body.put("serviceType", serviceType + "");
			params_body.put("userMobile", userMobile);
			params_body.put("provinceCode", provinceCode);
			params_body.put("cityCode", cityCode);
			params_body.put("areaCode", areaCode);
			// A resCode of 102601 toasts and closes the screen. 102609 toasts and keeps it open
			// for another try; any other code only dismisses the dialog.
			HttpInterfaceImpl.getInstance().sendGDapplyInfo(mContext, params_body, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					String messageString = new String(responseInfo.result);
					Log.e("UtopFreeOfferActivity", " sendContentInfo messageString===" + messageString);
					try {
						int resCode = new JSONObject(messageString).getInt("resCode");
						// 102601: applied, 102609: rejected
						if (resCode == 102601) {
							Util.toastMessage(UtopFreeOfferActivity.this, "申请成功");
							finish();
						} else if (resCode == 102609) {
							Util.toastMessage(UtopFreeOfferActivity.this, "提交失败");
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
		} else {
			// No request is sent here: the region codes, name and service type travel as extras
			// with "isRegist" set to 2, and this screen finishes so Back does not return to it.
			Intent intent = new Intent();
			intent.putExtra("provinceCode", provinceCode);
			intent.putExtra("cityCode", cityCode);
			intent.putExtra("areaCode", areaCode);
			intent.putExtra("realname", realname);
			intent.putExtra("serviceType", serviceType);
			intent.putExtra("isRegist", 2);
			Log.e("UtopFreeOfferActivity",
					"cityCode====" + cityCode + "areaCode===" + areaCode + "provinceCode==" + provinceCode);
			intent.setClass(UtopFreeOfferActivity.this, UtopgdMessCodeActivity.class);
			startActivity(intent);
			finish();
		}

	}

}
