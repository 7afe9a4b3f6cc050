package com.belvaro.utopgd.province;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.inputmethod.InputMethodManager;

import com.belvaro.utopgd.db.BelvaroDb;
import com.belvaro.utopgd.execclass.initDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens that pick a province, city and district (SelectSSQPopupWindow): after
 * initProvinceDatas these fields hold the admin areas of the app's own database (db_idiaa_data),
 * each list in code order:
 * <ul>
 * <li>mProvinceDatas: the province names;</li>
 * <li>mCitisDatasMap: the city names of each province name;</li>
 * <li>mDistrictDatasMap: the district names of each city name;</li>
 * <li>mProvinceCodeDatasMap, mCitisCodeDatasMap, mDistrictCodeDatasMap: the code of each name.</li>
 * </ul>
 * The tables read: T_Province(ProvinceCode, ProvinceName), T_City(CityCode, CityName,
 * ProvinceCode) and T_District(DistrictCode, DistrictName, CityCode). When the database cannot be
 * opened the lists stay empty. hideInputWindow closes the keyboard before the popup opens.
 */
public class ProvinceActivity extends Activity {
	/**
	 * Starts empty, so screens can read these fields before any data is loaded, or when nothing
	 * loads, without null checks.
	 */
	protected String[] mProvinceDatas = new String[0];
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String> mProvinceCodeDatasMap = new HashMap<String, String>();
	protected Map<String, String> mCitisCodeDatasMap = new HashMap<String, String>();
	protected Map<String, String> mDistrictCodeDatasMap = new HashMap<String, String>();

	/**
	 * Reads the provinces, cities and districts into the fields above.
	 */
	protected void initProvinceDatas() {
		// Each call opens its own connection, and the finally block closes it on every path.
		BelvaroDb db = new initDB(this).getDB();
		try {
			// code -> name, in code order
			Map<String, String> provinces = readNames(db,
					"select ProvinceCode, ProvinceName, '' from T_Province order by ProvinceCode", null);
			// parent code -> names of its children, and child code -> name
			Map<String, List<String>> citiesOfProvince = new HashMap<String, List<String>>();
			// Code lists under each parent stay in code order because the query sorts and
			// readNames keeps row order.
			Map<String, String> cities = readNames(db,
					"select CityCode, CityName, ProvinceCode from T_City order by CityCode", citiesOfProvince);
			Map<String, List<String>> districtsOfCity = new HashMap<String, List<String>>();
			Map<String, String> districts = readNames(db,
					"select DistrictCode, DistrictName, CityCode from T_District order by DistrictCode",
					districtsOfCity);

			// Walks provinces in code order; readNames returns a LinkedHashMap.
			List<String> provinceNames = new ArrayList<String>();
			for (Map.Entry<String, String> province : provinces.entrySet()) {
				provinceNames.add(province.getValue());
				// These maps are keyed by name. When two cities or districts share a name, the
				// later one in code order wins its entry here and in mDistrictDatasMap.
				mProvinceCodeDatasMap.put(province.getValue(), province.getKey());
				// A province with no cities still gets an entry, holding an empty array.
				List<String> cityCodes = citiesOfProvince.get(province.getKey());
				List<String> cityNames = new ArrayList<String>();
				if (cityCodes != null) {
					for (String cityCode : cityCodes) {
						String cityName = cities.get(cityCode);
						cityNames.add(cityName);
						mCitisCodeDatasMap.put(cityName, cityCode);
						List<String> districtCodes = districtsOfCity.get(cityCode);
						List<String> districtNames = new ArrayList<String>();
						if (districtCodes != null) {
							for (String districtCode : districtCodes) {
								String districtName = districts.get(districtCode);
								districtNames.add(districtName);
								mDistrictCodeDatasMap.put(districtName, districtCode);
							}
						}
						// A city with no districts likewise maps to an empty array, not to a
						// missing key.
						mDistrictDatasMap.put(cityName, districtNames.toArray(new String[districtNames.size()]));
					}
				}
				mCitisDatasMap.put(province.getValue(), cityNames.toArray(new String[cityNames.size()]));
			}
			// Set only after all maps are filled. If a read throws, the maps may hold part of the
			// data while this still holds the earlier array.
			mProvinceDatas = provinceNames.toArray(new String[provinceNames.size()]);
		} finally {
			db.close();
		}
	}

	/**
	 * Runs a query of code, name and parent code; returns code -> name in row order and, when
	 * children is given, adds each code to its parent's list.
	 */
	private static Map<String, String> readNames(BelvaroDb db, String sql,
			Map<String, List<String>> children) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		// A null cursor gives an empty map, which leaves the whole tree empty.
		Cursor cur = db.Query(sql);
		if (cur == null) {
			return names;
		}
		try {
			while (cur.moveToNext()) {
				String code = cur.getString(0);
				names.put(code, cur.getString(1));
				if (children != null) {
					// Column 2 holds the parent code; the province query selects '' there and
					// passes no children map. A child whose parent code matches no row is read but
					// never reached from a province.
					List<String> list = children.get(cur.getString(2));
					if (list == null) {
						list = new ArrayList<String>();
						children.put(cur.getString(2), list);
					}
					list.add(code);
				}
			}
		} finally {
			cur.close();
		}
		return names;
	}

	/**
	 * Hides the soft keyboard of the focused view, if any.
	 */
	protected void hideInputWindow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null when no view has focus, and then there is nothing to hide.
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
