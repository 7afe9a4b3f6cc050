/*
 * Shows one planned route. onCreate reads the route type, a direction flag, a serialized
 * TransitRouteInfo and the shop's coordinates from the extras. It fills the header and the step
 * list, then marks start and end on a Baidu map and centres on the start. The user's position
 * comes from the ProjectConfig singleton. The MapView gets the activity's pause, resume and
 * destroy calls forwarded.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvaro.utopgd.execclass.StepPlanAdapter;
import com.belvaro.utopgd.execclass.StepPlanAdapterCW;
import com.belvaro.utopgd.model.TransitRouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One planned route (RoutePlanFragment) on the map: its start and end marked, its name, time and
 * distance, and its steps. routePlanID 1 is a transit route; 2 and 3 (driving, walking) list turns.
 * An even flag means start and end were swapped: the route runs from the shop to the user.
 */
public class RoutePlanMap extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		Bundle extras = getIntent().getExtras();
		// A missing route type defaults to 1, which selects the transit step adapter; any other
		// value selects StepPlanAdapterCW.
		int routePlanID = extras.getInt("routePlanID", 1);
		// Only the parity of this value is used below. The default of 1 is odd, so the route runs
		// from the user to the shop.
		int flag = extras.getInt("flag", 1);
		TransitRouteInfo transitRouteInfo = (TransitRouteInfo) extras.getSerializable("transitRouteInfo");
		String title = extras.getString("title");

		findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The transit list sends no title: the route's own name stands for it.
		((TextView) findViewById(R.id.txt_title)).setText(title != null ? title : transitRouteInfo.getgName());
		((TextView) findViewById(R.id.txt_gName)).setText(transitRouteInfo.getgName());
		((TextView) findViewById(R.id.txt_gDate)).setText(transitRouteInfo.getgDate());
		((TextView) findViewById(R.id.txt_gDesc)).setText(transitRouteInfo.getgDesc());

		// A null step list becomes an empty list, so the adapter is never given null.
		List<String> steps = transitRouteInfo.getStepList() != null ? transitRouteInfo.getStepList()
				: new ArrayList<String>();
		ListView listView = (ListView) findViewById(R.id.listView);
		if (routePlanID == 1) {
			listView.setAdapter(new StepPlanAdapter(this, steps));
		} else {
			listView.setAdapter(new StepPlanAdapterCW(this, steps));
		}

		// The shop coordinates arrive as strings and are parsed with Double.valueOf, which throws
		// if an extra is missing or not numeric.
		LatLng shop = new LatLng(Double.valueOf(extras.getString("shopLatitude")),
				Double.valueOf(extras.getString("shopLongitude")));
		LatLng me = new LatLng(ProjectConfig.getInstence().getUserLatitude(),
				ProjectConfig.getInstence().getUserLongitude());
		// Parity chooses the direction. Flag 2 gives start = shop and end = me; flag 1 or 3 gives
		// start = me and end = shop.
		LatLng start = flag % 2 == 0 ? shop : me;
		LatLng end = flag % 2 == 0 ? me : shop;

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.addOverlay(new MarkerOptions().position(start)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_st)).zIndex(9));
		mBaiduMap.addOverlay(new MarkerOptions().position(end)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_en)).zIndex(9));
		// The map animates to the start point at zoom 15 instead of jumping there.
		MapStatus mMapStatus = new MapStatus.Builder().target(start).zoom(15f).build();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
	}

	@Override
	protected void onPause() {
		// The MapView depends on these forwarded lifecycle calls. onDestroy releases the map
		// together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
