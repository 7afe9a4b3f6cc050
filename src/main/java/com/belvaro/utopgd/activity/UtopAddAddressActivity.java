/*
 * Collects one delivery address (name, phone, postcode, a region picked in a popup, and a street
 * description), checks it locally, then sends it to the server either as a new address or as an
 * update of an existing one. onCreate binds the views and loads the region data through the
 * inherited initProvinceDatas. When started with "edit" set to true and an AddressInfo, it also
 * fills in the fields and region codes. Tapping the area text opens the popup, whose save button
 * copies the chosen names and codes into this activity's fields. The save button runs
 * saveAddressInfo, which validates and then calls addAddressInfo or UpdateAddressInfo; on server
 * success either one returns RESULT_OK with "isrefresh" true and finishes.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.model.AddressInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.province.ProvinceActivity;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.view.SelectSSQPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑或者添加地址信息
 */
public class UtopAddAddressActivity extends ProvinceActivity implements
		View.OnClickListener {

	// 标题部分
	private TextView mTitle;
	private EditText mNameEdit;
	private EditText mNumberEdit;
	private EditText mCodeEdit;
	private EditText mAddressDescEdit;
	private TextView mArea;
	private Button mSave;
	private ImageView mBack;
	/**
	 * Built lazily on the first tap of the area text and reused afterwards; it stays null until
	 * then, which saveAddressInfo relies on.
	 */
	SelectSSQPopupWindow selectSSQPopupWindow;
	private String addressId;
	/**
	 * The three codes are what the server receives; the names are only used to build the area
	 * label.
	 */
	private String provinceCode;
	private String provinceName;
	private String cityCode;
	private String cityName;
	private String areaCode;
	private String areaName;
	private String mNameStr;
	private String mCodeStr;
	private String phoneNumStr;
	private String mAreaStr;
	private String mAreaDescStr;
	/**
	 * Read from the "edit" extra in onCreate; saveAddressInfo uses it to choose between the update
	 * and add requests.
	 */
	private boolean isEdit = false;// 判断当前是编辑地址还是添加地址。

	/**
	 * 省市区选择弹出窗口的相关监听
	 */
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {
		// Passed into the popup, so these ids belong to the popup's layout; any click dismisses
		// the popup, but only its save button copies the selection.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// 这里保存数据
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				// Equal province and city names are not shown twice: province "A", city "A", area
				// "B" shows "AB", while "A", "C", "B" shows "ACB".
				if (provinceName.equals(cityName)) {
					mArea.setText(cityName + areaName);
				} else {
					mArea.setText(provinceName + cityName + areaName);
				}

				break;
			}
			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);

		mTitle = (TextView) findViewById(R.id.title_txt);
		mNameEdit = (EditText) findViewById(R.id.edit_name);
		mNumberEdit = (EditText) findViewById(R.id.edit_number);
		mCodeEdit = (EditText) findViewById(R.id.edit_zipcode);
		mAddressDescEdit = (EditText) findViewById(R.id.edit_address_desc);
		mArea = (TextView) findViewById(R.id.txt_area);
		mArea.setOnClickListener(this);
		mSave = (Button) findViewById(R.id.btn_save);
		mSave.setOnClickListener(this);
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		// Fills the inherited data maps that showSelectedWindow_ssq hands to the popup, so it must
		// run before the popup can be built.
		initProvinceDatas();

		if (getIntent() != null) {
			Intent intent = getIntent();
			isEdit = intent.getBooleanExtra("edit", false);
			AddressInfo info = (AddressInfo) intent
					.getSerializableExtra("info");
			// Prefilling happens only when the edit flag and the info object are both present;
			// otherwise the screen starts empty for adding.
			if (isEdit && info != null) {
				mTitle.setText(getString(R.string.edit_address));

				addressId = info.getId();
				mNameEdit.setText(info.getBuyerName());
				mNumberEdit.setText(info.getBuyerPhone());
				mCodeEdit.setText(info.getZipCode());

				provinceName = info.getProvinceName();
				cityName = info.getCityName();
				areaName = info.getAreaName();
				mArea.setText(provinceName + cityName + areaName);
				// Overrides the full label set just above when the province and city names match,
				// so the name is not repeated.
				if (provinceName.equals(cityName)) {// 直辖市
					mArea.setText(provinceName + info.getAreaName());
				}

				// The codes are kept so that saving without opening the popup resends the stored
				// region.
				provinceCode = info.getProvinceCode();
				cityCode = info.getCityCode();
				areaCode = info.getAreaCode();
				mAddressDescEdit.setText(info.getAddress());
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.txt_area:
			// 选取地区信息
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			showSelectedWindow_ssq(v);
			break;
		case R.id.btn_save:
			saveAddressInfo();
			break;
		}

	}

	/**
	 * 验证地址信息 前台验证
	 */
	private void saveAddressInfo() {
		// Once the popup exists, its current values overwrite the stored names and codes, even if
		// the popup was closed without pressing its save button.
		if (selectSSQPopupWindow != null) {
			provinceName = selectSSQPopupWindow.mCurrentProviceName;
			cityName = selectSSQPopupWindow.mCurrentCityName;
			areaName = selectSSQPopupWindow.mCurrentDistrictName;
			provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
			cityCode = selectSSQPopupWindow.mCurrentCityCode;
			areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
		}
		mNameStr = mNameEdit.getText().toString().trim();

		// The trimmed name must be 2 to 4 characters: "Al" passes, while "A" or "Alexander" shows
		// the name toast and stops.
		if (mNameStr.length() < 2 || mNameStr.length() > 4) {// 验证名字
			Util.toastMessage(this,
					getResources().getString(R.string.input_right_consignee_name));
			return;
		}

		phoneNumStr = mNumberEdit.getText().toString().trim();// 验证手机号码
		// The phone number is checked in two steps, first for exactly 11 characters and then
		// against the ClassRegex pattern; either failure shows the same toast.
		if (phoneNumStr.length() != 11) {
			Util.toastMessage(this,
					getResources().getString(R.string.input_phone_number_tips));
			return;
		} else {
			if (!ClassRegex.getPatternCheckPhoneNum(phoneNumStr)) {
				Util.toastMessage(this, getResources().getString(R.string.input_phone_number_tips));
				return;
			}
		}

		mCodeStr = mCodeEdit.getText().toString().trim();// 验证邮编
		// The postcode format is decided by ClassRegex.checkPost; on failure the method stops
		// before the area checks.
		if (!ClassRegex.checkPost(mCodeStr)) {
			Util.toastMessage(this, getResources().getString(R.string.input_code_tips));
			return;
		}

		mAreaStr = mArea.getText().toString().trim();// 验证地区
		// An empty label means no region was picked in the popup or filled in from the edit info.
		if (mAreaStr.length() == 0) {
			Util.toastMessage(this, getResources().getString(R.string.selct_provice_city));
			return;
		}

		mAreaDescStr = mAddressDescEdit.getText().toString().trim();
		// The trimmed street description must be 4 to 40 characters long.
		if (mAreaDescStr.length() > 40 || mAreaDescStr.length() < 4) {
			Util.toastMessage(this, getResources().getString(R.string.input_address_desc_tips));
			return;
		}

		if (isEdit) {
			UpdateAddressInfo();
		} else {
			addAddressInfo();
		}

	}

	/**
	 * 添加地址信息
	 */
	private void addAddressInfo() {
		// Fields read here were set during validation, so this runs only after saveAddressInfo has
		// passed every check.
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("buyerName", mNameStr);
		bodyParams.put("province", provinceCode);
		bodyParams.put("city", cityCode);
		bodyParams.put("area", areaCode);
		bodyParams.put("buyerAddress", mAreaDescStr);
		bodyParams.put("buyerPhone", phoneNumStr);
		bodyParams.put("postCode", mCodeStr);
		// The dialog is closed in the success path's finally block or in onFailure.
		Util.showProgressDialog(this, getString(R.string.tips),
				getString(R.string.save_address_str));
		HttpInterfaceImpl.getInstance().addAddressInfo(this, bodyParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									messageString);
							int resCode = jsonObject.getInt("resCode");
							// Only this result code counts as saved; any other code shows the
							// failure toast, and a body that is not JSON only prints the stack
							// trace.
							if (resCode == 102201) {// 成功保存地址信息

								Intent intent = new Intent(
										UtopAddAddressActivity.this,
										UtopAddressActivity.class);
								// UtopAddressActivity.onActivityResult reads this flag and reloads
								// its list when it is true.
								intent.putExtra("isrefresh", true);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Util.toastMessage(
										UtopAddAddressActivity.this,
										getString(R.string.save_failer));
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(UtopAddAddressActivity.this,
								getString(R.string.save_failer));
					}
				});

	}

	/**
	 * 修改地址信息
	 */
	private void UpdateAddressInfo() {
		Map<String, String> bodyParams = new HashMap<String, String>();
		bodyParams.put("buyerName", mNameStr);
		bodyParams.put("province", provinceCode);
		bodyParams.put("city", cityCode);
		bodyParams.put("area", areaCode);
		bodyParams.put("buyerAddress", mAreaDescStr);
		bodyParams.put("buyerPhone", phoneNumStr);
		bodyParams.put("postCode", mCodeStr);
		// Identifies the record to change; it is set only in onCreate from the AddressInfo passed
		// in for editing.
		bodyParams.put("addressId", addressId + "");
		Util.showProgressDialog(this, getString(R.string.tips),
				getString(R.string.save_address_str));
		HttpInterfaceImpl.getInstance().UpdateAddressInfo(this, bodyParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									messageString);
							int resCode = jsonObject.getInt("resCode");
							// The update success code differs from the add one, and only the
							// update path shows a success toast before finishing.
							if (resCode == 102211) {// 成功保存地址信息
								Util.toastMessage(UtopAddAddressActivity.this,
										getString(R.string.save_success));

								Intent intent = new Intent(
										UtopAddAddressActivity.this,
										UtopAddressActivity.class);
								intent.putExtra("isrefresh", true);
								setResult(RESULT_OK, intent);
								finish();
							} else {
								Util.toastMessage(
										UtopAddAddressActivity.this,
										getString(R.string.save_failer));
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(UtopAddAddressActivity.this,
								getString(R.string.save_failer));
					}
				});

	}

	/**
	 * 在底部弹出省市区选择窗口
	 * 
	 * @param v
	 */
	private void showSelectedWindow_ssq(View v) {
		// The popup receives the inherited name and code maps plus itemsOnClick_ssq, which writes
		// the selection back into this activity.
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq,
					this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
					mProvinceCodeDatasMap, mCitisCodeDatasMap,
					mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		// The view only supplies the window token; the popup is placed at the bottom centre with
		// no offset.
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
}
