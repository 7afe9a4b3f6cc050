/*
 * Shows a full-screen drop-down list of cities under an anchor view and reports the tapped city
 * back to the owning UtopChooseCity screen. The data list is shared with the adapter, so
 * clearData, addCity and addAll change it and then call notifyDataSetChanged to redraw. The
 * adapter calls update with the clicked position, which passes that city to saveCity.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopChooseCity;
import com.belvaro.utopgd.adapter.UTopFindCityAdapter;
import com.belvaro.utopgd.model.City;
import com.belvaro.utopgd.util.DrawInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FindCityPop extends PopupWindow implements UTopFindCityAdapter.CallBack{

	private UtopChooseCity context;
	private ListView listView;
	private UTopFindCityAdapter adapter;
	private LayoutInflater inflater;
	private List<City> data = new ArrayList<City>();
	public FindCityPop(UtopChooseCity context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
	}
	
	private void init(){
		adapter = new UTopFindCityAdapter(context, data,this);
		View contentView = inflater.inflate(R.layout.utop_pop_findcity, null);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Left unfocusable so key and text input stay with the activity window, while
		// INPUT_METHOD_NEEDED lets the popup sit alongside the soft keyboard.
		setFocusable(false);
		listView = (ListView) contentView.findViewById(R.id.listView);
		// An empty city list shows EmptyView's content instead of rows.
		listView.setEmptyView(new EmptyView(context).contentView);
		listView.setAdapter(adapter);
		setContentView(contentView);
		setInputMethodMode(INPUT_METHOD_NEEDED);
	}
	
	public void clearData(){
		data.clear();
		adapter.notifyDataSetChanged();
	}
	
	public void addCity(City city){
		data.add(city);
		adapter.notifyDataSetChanged();
	}
	public void addAll(Collection<City> cities){
		data.addAll(cities);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Acts as a toggle: a call while shown dismisses the popup, otherwise it opens 8dp below the
	 * anchor.
	 */
	public void showPopupWindow(View parent){
		if(!isShowing()){
			showAsDropDown(parent,0,DrawInfo.dip2px(8));
		}else{
			dismiss();
		}
	}

	@Override
	public void update(int position) {
		context.saveCity(adapter.getItem(position));
	}
}
