package com.belvaro.utopgd.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.R;

import java.util.Map;

/**
 * 省市区选择弹窗：三个滚轮依次选省、市、区（县），换省时市、区滚轮随之换成该省的市和首个市的区。
 * The data are those the screen loaded from the admin-area tables: the province names; the city
 * names per province name; the district names per city name; and the code of each province,
 * city and district per name. The current selection, names and codes, is kept in the public
 * mCurrent* fields, updated on every wheel change (a city without districts gives "" for both).
 * The save and cancel buttons report to the caller's listener, which dismisses the popup.
 */
public class SelectSSQPopupWindow extends PopupWindow {

	/**
	 * Single empty entry stands in for a missing or empty list, so every wheel has one value and
	 * the index lookups stay valid.
	 */
	private static final String[] NONE = new String[] { "" };

	public String mCurrentProviceName = "";
	public String mCurrentCityName = "";
	public String mCurrentDistrictName = "";
	public String mCurrentProviceCode = "";
	public String mCurrentCityCode = "";
	public String mCurrentDistrictCode = "";

	private final String[] mProvinceDatas;
	private final Map<String, String[]> mCitisDatasMap;
	private final Map<String, String[]> mDistrictDatasMap;
	private final Map<String, String> mProvinceCodeDatasMap;
	private final Map<String, String> mCitisCodeDatasMap;
	private final Map<String, String> mDistrictCodeDatasMap;

	private final NumberPicker mViewProvince;
	private final NumberPicker mViewCity;
	private final NumberPicker mViewDistrict;

	public SelectSSQPopupWindow(int layout, Activity context, String[] provinceDatas,
			Map<String, String[]> citisDatasMap, Map<String, String[]> districtDatasMap,
			Map<String, String> provinceCodeDatasMap, Map<String, String> citisCodeDatasMap,
			Map<String, String> districtCodeDatasMap, View.OnClickListener itemsOnClick) {
		super(context);
		mProvinceDatas = provinceDatas == null || provinceDatas.length == 0 ? NONE : provinceDatas;
		mCitisDatasMap = citisDatasMap;
		mDistrictDatasMap = districtDatasMap;
		mProvinceCodeDatasMap = provinceCodeDatasMap;
		mCitisCodeDatasMap = citisCodeDatasMap;
		mDistrictCodeDatasMap = districtCodeDatasMap;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = inflater.inflate(layout, null);
		mViewProvince = (NumberPicker) menuView.findViewById(R.id.wheelView_sheng);
		mViewCity = (NumberPicker) menuView.findViewById(R.id.wheelView_shi);
		mViewDistrict = (NumberPicker) menuView.findViewById(R.id.wheelView_qu);
		menuView.findViewById(R.id.btn_save).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);

		mViewProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// onValueChange fires only for user changes, not for setValue from code, so each
				// update cascades down itself.
				updateCities();
			}
		});
		mViewCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateAreas();
			}
		});
		mViewDistrict.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDistrict();
			}
		});
		setValues(mViewProvince, mProvinceDatas);
		// Fills the city and district wheels for the first province and sets all mCurrent* fields
		// before the popup shows.
		updateCities();

		this.setContentView(menuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		// A background drawable with setFocusable(true) lets an outside touch and Back close it.
		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_tk_ge));
		this.setAnimationStyle(R.style.AnimBottom);
	}

	/** Fills a wheel with the given names and selects the first. */
	private static void setValues(NumberPicker picker, String[] values) {
		// The displayed values must never be shorter than the range, so the range is cut first.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// values has at least one entry through the NONE fallback, so max is never below min.
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// A wheel restarts at its first name whenever its data change.
		picker.setValue(0);
		// No wrapping: scrolling stops at the first and last name.
		picker.setWrapSelectorWheel(false);
	}

	private static String[] valuesOf(Map<String, String[]> map, String key) {
		String[] values = map == null ? null : map.get(key);
		// A missing map, a name not in it, or an empty array yields NONE.
		return values == null || values.length == 0 ? NONE : values;
	}

	private static String codeOf(Map<String, String> map, String name) {
		String code = map == null ? null : map.get(name);
		// A missing map or name gives an empty code, never null.
		return code == null ? "" : code;
	}

	/** Province changed: its cities go into the city wheel, from the first. */
	private void updateCities() {
		mCurrentProviceName = mProvinceDatas[mViewProvince.getValue()];
		mCurrentProviceCode = codeOf(mProvinceCodeDatasMap, mCurrentProviceName);
		// Changing the province resets the city to the first; updateAreas then resets the
		// district.
		setValues(mViewCity, valuesOf(mCitisDatasMap, mCurrentProviceName));
		updateAreas();
	}

	/** City changed: its districts go into the district wheel, from the first. */
	private void updateAreas() {
		// The name is read from the wheel's displayed values, since the current city list is kept
		// only there.
		mCurrentCityName = mViewCity.getDisplayedValues()[mViewCity.getValue()];
		mCurrentCityCode = codeOf(mCitisCodeDatasMap, mCurrentCityName);
		setValues(mViewDistrict, valuesOf(mDistrictDatasMap, mCurrentCityName));
		updateDistrict();
	}

	private void updateDistrict() {
		// With NONE shown this gives an empty district name and, unless the code map holds that
		// key, an empty code.
		mCurrentDistrictName = mViewDistrict.getDisplayedValues()[mViewDistrict.getValue()];
		mCurrentDistrictCode = codeOf(mDistrictCodeDatasMap, mCurrentDistrictName);
	}
}
