package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.CityListAdapter;
import com.belvaro.utopgd.compare.CityComparator;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.City;
import com.belvaro.utopgd.model.RespOnlieCity;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.FindCityPop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Choose the city: the online cities under their group headers, in the server's order, and a
 * search box whose matches drop down in FindCityPop. The chosen city is stored as the current city
 * and handed back in the "cityName" extra.
 */
public class UtopChooseCity extends BaseActivity {
	private EditText searchContent;
	private CityListAdapter adapter;
	private FindCityPop findCityPop;
	/** The cities of the list without the headers, once each, for the search. */
	private Map<String, City> cities = new LinkedHashMap<String, City>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_choosecity);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new CityListAdapter(this, new ArrayList<City>());
		ListView listView = (ListView) findViewById(R.id.listView_city);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows are not cities and ignore clicks.
				if (adapter.getItemViewType(position) == CityListAdapter.TYPE_ITEM) {
					saveCity(adapter.getItem(position));
				}
			}
		});
		findCityPop = new FindCityPop(this);
		searchContent = (EditText) findViewById(R.id.searchContent);
		searchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the search on the trimmed text, so leading or trailing spaces
				// never change the matches.
				search(s.toString().trim());
			}
		});
		getCitys();
	}

	private void getCitys() {
		HttpInterfaceImpl.getInstance().getOnlineCitys(this, new QTTRequestCallBack(this) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				// If the response fails to parse or has no city list, the exception is dropped.
				// The list stays as far as it was built.
				try {
					RespOnlieCity resp = new Gson().fromJson(responseInfo.result, RespOnlieCity.class);
					for (City city : resp.getCityList()) {
						// A non-empty group name marks a header row. Headers are shown in the list
						// but kept out of the search map.
						if (!TextUtils.isEmpty(city.getGroupName())) {
							adapter.addSeparatorItem(city);
						} else {
							adapter.addItem(city);
							cities.put(city.getCityCode(), city);
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The cities whose name holds the text or whose acronym starts with it, by acronym.
	 */
	private void search(String key) {
		// The popup is emptied first, so every search starts from no matches.
		findCityPop.clearData();
		if (key.length() == 0) {
			if (findCityPop.isShowing()) {
				findCityPop.dismiss();
			}
			return;
		}
		List<City> matches = new ArrayList<City>();
		for (City city : cities.values()) {
			String name = city.getCityName() == null ? "" : city.getCityName();
			String acronym = city.getCityAcronym() == null ? "" : city.getCityAcronym();
			// The name is matched as a case-sensitive substring; the acronym as a case-insensitive
			// prefix. For example, "ab" matches the acronym "ABC" but not "CAB".
			if (name.contains(key) || acronym.toUpperCase().startsWith(key.toUpperCase())) {
				matches.add(city);
			}
		}
		Collections.sort(matches, new CityComparator());
		findCityPop.addAll(matches);
		// A search with no matches still opens the popup, empty. A popup that is already open just
		// takes the new matches.
		if (!findCityPop.isShowing()) {
			findCityPop.showPopupWindow(searchContent);
		}
	}

	/**
	 * Stores the city as the current one and hands its name back to the caller.
	 */
	public void saveCity(City city) {
		// The city is stored before the result goes back, so the caller finds it already saved.
		SharedPreferencesConfig.saveLocationAddress(this, city.getCityCode(), city.getCityName());
		Intent data = new Intent();
		data.putExtra("cityName", city.getCityName());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// A PopupWindow still showing when its activity is destroyed leaks its window.
		if (findCityPop.isShowing()) {
			findCityPop.dismiss();
		}
		super.onDestroy();
	}
}
