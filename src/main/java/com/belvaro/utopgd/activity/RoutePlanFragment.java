/*
 * Lists travel routes between the user's position and a shop for three modes (transit, driving and
 * walking) using the Baidu route search, with one list view per mode. onCreate reads the shop's
 * name and coordinates from the launching intent and the user's position from ProjectConfig, then
 * registers itself as the search listener. initData checks the network and GPS, builds the start
 * and end nodes, and searches only for the selected mode, and only while that mode's cached list
 * is empty. Each result callback turns route lines into TransitRouteInfo items with formatted time
 * and distance, binds them to that mode's adapter, and calls changeListView to highlight the tab.
 * If the endpoints are too close, a walking prompt replaces the list. The swap button reverses
 * start and end and clears every cache, and tapping a list item opens RoutePlanMap with the route
 * and the current endpoints.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belvaro.utopgd.execclass.RoutePlanAdapter;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.TransitRouteInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.NetState;
import com.belvaro.utopgd.util.PhoneConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that is both the click listener for its buttons and the route search listener, so every
 * tap and every search callback arrives in this one object.
 */
public class RoutePlanFragment extends BaseActivity implements View.OnClickListener, OnGetRoutePlanResultListener
{
	TextView _txt_title, _txt_gongjiao, _txt_jiache, _txt_buxing, _txt_ts, _txt_myLocation, _txt_shopAddress;
	ImageView mimageView_back;
	Button _btn_mapChange, _btn_toBuXing;
	String title;
	ListView _listView_gongjiao, _listView_jiache, _listView_buxing;
	/**
	 * Selected travel mode: 1 transit, 2 driving, 3 walking. It picks both the search to issue and
	 * the list view to show, and defaults to 1 when the intent carries no value.
	 */
	int routePlanID;
	RoutePlanSearch mSearch;
	ProgressBar _progressBarPlan;
	RoutePlanAdapter routePlanAdapter, routePlanAdapter_jiache, routePlanAdapter_buxing;
	PlanNode stNode, enNode, stNodeTemporary, enNodeTemporary;
	/**
	 * Original, unswapped coordinates. Swapping the endpoints copies these into the two fields
	 * below, so the originals are never lost.
	 */
	LatLng shopAddressTemporary, myLocationTemporary;
	/**
	 * Current start (myLocationLatLng) and end (shopAddressLatLng), possibly swapped. initData
	 * builds the search nodes from these.
	 */
	LatLng shopAddressLatLng, myLocationLatLng;
	/**
	 * Original display names, kept so a second swap can restore the labels.
	 */
	String myLocationTemp, shopAddressTemp;
	String myLocation, shopAddress;
	/**
	 * Counts swap presses from 1. An odd value means start is the user and end is the shop; an
	 * even value means reversed. It is also passed on to the map screen.
	 */
	int flag = 1;
	/**
	 * Set when a transit search reports the endpoints too near, so changeListView shows the
	 * walking prompt instead of the transit list.
	 */
	boolean isWalking_gongjiao = false;
	/**
	 * Set when a driving search is too near or totals under 1000 m. It has the same effect for the
	 * driving tab.
	 */
	boolean isWalking_jiache = false;
	/**
	 * Per-mode result caches. A non-empty list makes initData skip the search, so switching back
	 * to a tab reuses its earlier results.
	 */
	List<TransitRouteInfo> listTransitRouteInfos = new ArrayList<TransitRouteInfo>();
	List<TransitRouteInfo> listTransitRouteInfos_jiache = new ArrayList<TransitRouteInfo>();
	List<TransitRouteInfo> listTransitRouteInfos_buxing = new ArrayList<TransitRouteInfo>();
	/**
	 * Raw strings from the intent, parsed once in onCreate and forwarded unchanged to the map
	 * screen.
	 */
	String shopLatitude, shopLongitude;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_routeplan);
		UILApplication.logOperator.add(new TLog("商家路线规划.", "26", DoDate.getLocalTime()));
		title = getIntent().getStringExtra("title");
		routePlanID = getIntent().getIntExtra("routePlanID", 1);
		// Without a name extra, the fixed label for the user's own position is used.
		myLocation = getIntent().getStringExtra("myLocation") == null ? "我的位置" : getIntent().getStringExtra("myLocation");
		shopAddress = getIntent().getStringExtra("shopAddress");
		myLocationTemp = myLocation;
		shopAddressTemp = shopAddress;
		shopLatitude = getIntent().getStringExtra("shopLatitude");
		shopLongitude = getIntent().getStringExtra("shopLongitude");
		// A missing or non-numeric latitude or longitude throws here, and onCreate does not
		// complete.
		shopAddressTemporary = new LatLng(Double.valueOf(shopLatitude), Double.valueOf(shopLongitude));
		// The user's position is read once, so later location updates do not move the start point.
		myLocationTemporary = new LatLng(ProjectConfig.getInstence().getUserLatitude(), ProjectConfig.getInstence().getUserLongitude());
		shopAddressLatLng = shopAddressTemporary;
		myLocationLatLng = myLocationTemporary;
		mSearch = RoutePlanSearch.newInstance();
		// The listener must be registered before any search; initData below issues the first one.
		mSearch.setOnGetRoutePlanResultListener(this);
		// Views must be bound before initData, because changeListView and the progress bar use
		// them.
		initView();
		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(title);
		_txt_myLocation = (TextView) findViewById(R.id.txt_myLocation);
		// Shows the fixed label rather than myLocation; the swap handler rewrites both labels on
		// every press.
		_txt_myLocation.setText("我的位置");
		_txt_shopAddress = (TextView) findViewById(R.id.txt_shopAddress);
		_txt_shopAddress.setText(shopAddress);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		_btn_mapChange = (Button) findViewById(R.id.btn_mapChange);
		_btn_mapChange.setOnClickListener(this);
		_txt_gongjiao = (TextView) findViewById(R.id.txt_gongjiao);
		_txt_gongjiao.setOnClickListener(this);
		_txt_jiache = (TextView) findViewById(R.id.txt_jiache);
		_txt_jiache.setOnClickListener(this);
		_txt_buxing = (TextView) findViewById(R.id.txt_buxing);
		_txt_buxing.setOnClickListener(this);
		_progressBarPlan = (ProgressBar) findViewById(R.id.progressBarPlan);
		_listView_gongjiao = (ListView) findViewById(R.id.listView_gongjiao);
		_listView_jiache = (ListView) findViewById(R.id.listView_jiache);
		_listView_buxing = (ListView) findViewById(R.id.listView_buxing);
		_txt_ts = (TextView) findViewById(R.id.txt_ts);
		_btn_toBuXing = (Button) findViewById(R.id.btn_toBuXing);
		_btn_toBuXing.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// 无网络
		if(!NetState.getInstance().isWifiState() && !NetState.getInstance().isGprsState())
		{
			// With both Wi-Fi and mobile data off, no search runs and the tabs keep their previous
			// highlight and visibility.
			Util.toastMessage(this, "无网络连接,请连接WIFI或者GPRS.");
			return;
		}
		if(!PhoneConfig.isGPSOPen(this))
		{
			// Also returns before changeListView, so a tab tap made while GPS is off changes
			// routePlanID but not the screen.
			Util.toastMessage(this, "GPS未开启,无法定位.");
			return;
		}
		// 设置起终点信息
		stNode = PlanNode.withLocation(myLocationLatLng);
		// Both nodes are rebuilt on every call, so a search always uses the current, possibly
		// swapped, endpoints.
		enNode = PlanNode.withLocation(shopAddressLatLng);
		// Updates the tabs before any result arrives. A cached list therefore appears at once, and
		// a fresh search fills its list later in a callback.
		changeListView();
		if(routePlanID == 1)
		{
			if(listTransitRouteInfos == null || listTransitRouteInfos.size() == 0)
			{
				_progressBarPlan.setVisibility(View.VISIBLE);
				// Transit search favours shortest time and is fixed to one city name, so the
				// route's endpoints are looked up in that city.
				mSearch.transitSearch((new TransitRoutePlanOption()).policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST)
						.from(stNode).city("成都").to(enNode));
			}
		}
		else if(routePlanID == 2)
		{
			if(listTransitRouteInfos_jiache == null || listTransitRouteInfos_jiache.size() == 0)
			{
				_progressBarPlan.setVisibility(View.VISIBLE);
				mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
			}
		}
		else if(routePlanID == 3)
		{
			if(listTransitRouteInfos_buxing == null || listTransitRouteInfos_buxing.size() == 0)
			{
				_progressBarPlan.setVisibility(View.VISIBLE);
				mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
			}
		}
	}

	/**
	 * 更改ListView显示内容
	 */
	private void changeListView()
	{
		// Active tab text gets the top_bg colour and the others black; only the active mode's list
		// is visible. For transit and driving, the walking prompt takes the place of the button
		// row when that mode's walking flag is set. Walking always hides the prompt.
		if(routePlanID == 1)
		{
			// 公交
			_txt_gongjiao.setTextColor(getResources().getColor(R.color.top_bg));
			_txt_jiache.setTextColor(getResources().getColor(R.color.black));
			_txt_buxing.setTextColor(getResources().getColor(R.color.black));
			_listView_gongjiao.setVisibility(View.VISIBLE);
			_listView_jiache.setVisibility(View.GONE);
			_listView_buxing.setVisibility(View.GONE);
			if(isWalking_gongjiao)
			{
				_btn_toBuXing.setVisibility(View.VISIBLE);
				_txt_ts.setVisibility(View.VISIBLE);
			}
			else
			{
				_btn_toBuXing.setVisibility(View.GONE);
				_txt_ts.setVisibility(View.GONE);
			}
		}
		else if(routePlanID == 2)
		{
			// 驾车
			_txt_gongjiao.setTextColor(getResources().getColor(R.color.black));
			_txt_jiache.setTextColor(getResources().getColor(R.color.top_bg));
			_txt_buxing.setTextColor(getResources().getColor(R.color.black));
			_listView_gongjiao.setVisibility(View.GONE);
			_listView_jiache.setVisibility(View.VISIBLE);
			_listView_buxing.setVisibility(View.GONE);
			if(isWalking_jiache)
			{
				_btn_toBuXing.setVisibility(View.VISIBLE);
				_txt_ts.setVisibility(View.VISIBLE);
			}
			else
			{
				_btn_toBuXing.setVisibility(View.GONE);
				_txt_ts.setVisibility(View.GONE);
			}
		}
		else if(routePlanID == 3)
		{
			// 步行
			_txt_gongjiao.setTextColor(getResources().getColor(R.color.black));
			_txt_jiache.setTextColor(getResources().getColor(R.color.black));
			_txt_buxing.setTextColor(getResources().getColor(R.color.top_bg));
			_listView_gongjiao.setVisibility(View.GONE);
			_listView_jiache.setVisibility(View.GONE);
			_listView_buxing.setVisibility(View.VISIBLE);
			_btn_toBuXing.setVisibility(View.GONE);
			_txt_ts.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示步行查询按钮
	 */
	private void showWalking()
	{
		// Hides all three lists, not only the current one, and shows the prompt whose button leads
		// to walking mode.
		_listView_gongjiao.setVisibility(View.GONE);
		_listView_jiache.setVisibility(View.GONE);
		_listView_buxing.setVisibility(View.GONE);
		_btn_toBuXing.setVisibility(View.VISIBLE);
		_txt_ts.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_mapChange:// 起点终点切换
			flag++;
			// Parity of flag picks the orientation: flag 2 gives shop→user, flag 3 gives user→shop
			// again.
			if(flag % 2 == 0)
			{
				// The start now takes the shop and the end takes the user, both from the preserved
				// originals.
				myLocationLatLng = shopAddressTemporary;
				shopAddressLatLng = myLocationTemporary;
				myLocation = shopAddressTemp;
				shopAddress = myLocationTemp;
				_txt_myLocation.setText(myLocation);
				// The end label now belongs to the user, so it shows the fixed label instead of a
				// name.
				_txt_shopAddress.setText("我的位置");
			}
			else
			{
				myLocationLatLng = myLocationTemporary;
				shopAddressLatLng = shopAddressTemporary;
				myLocation = myLocationTemp;
				shopAddress = shopAddressTemp;
				_txt_myLocation.setText("我的位置");
				_txt_shopAddress.setText(shopAddress);
			}
			// Emptying all three caches forces initData to search again for the current mode. The
			// other modes search again the next time their tab is tapped.
			listTransitRouteInfos.clear();
			listTransitRouteInfos_jiache.clear();
			listTransitRouteInfos_buxing.clear();
			initData();
			break;
		case R.id.txt_buxing:
			routePlanID = 3;
			initData();
			break;
		case R.id.txt_jiache:
			routePlanID = 2;
			initData();
			break;
		case R.id.txt_gongjiao:
			routePlanID = 1;
			initData();
			break;
		case R.id.btn_toBuXing:
			// The too-near prompt button jumps straight to walking mode and runs its search.
			routePlanID = 3;
			initData();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy()
	{
		// Releases the search object before the activity tears down, so no later callback reaches
		// a destroyed screen.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result)
	{
		// Cleared on every outcome, including the early returns below.
		_progressBarPlan.setVisibility(View.GONE);
		// A null result or endpoints too near count as "walk instead": the flag is kept so
		// changeListView shows the prompt when this tab is revisited.
		if(result == null || result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR)
		{
			isWalking_jiache = true;
			showWalking();
			return;
		}
		// Only NO_ERROR leads to a list; any other error code shows a not-found toast.
		if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			if(result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
			{
				return;
			}
			if(result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				if(result.getRouteLines() != null)
				{
					// showDrivingRouteResult sets isWalking_jiache itself, based on the total
					// distance.
					showDrivingRouteResult(result.getRouteLines());
				}
			}
		}
		else
		{
			Util.toastMessage(this, "抱歉，未找到驾车路线结果.");
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result)
	{
		_progressBarPlan.setVisibility(View.GONE);
		// Same too-near handling as driving, applied to the transit flag.
		if(result == null || result.error == SearchResult.ERRORNO.ST_EN_TOO_NEAR)
		{
			isWalking_gongjiao = true;
			showWalking();
			return;
		}
		if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			if(result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
			{
				return;
			}
			if(result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				if(result.getRouteLines() != null)
				{
					// Clears a too-near state left by an earlier search, for example one made
					// before a swap.
					isWalking_gongjiao = false;
					showTransitRouteResult(result.getRouteLines());
				}
			}
		}
		else
		{
			Util.toastMessage(this, "抱歉，未找到公交路线结果.");
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result)
	{
		_progressBarPlan.setVisibility(View.GONE);
		// An ambiguous address ends silently here, with the progress bar already hidden.
		if(result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR)
		{
			return;
		}
		if(result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
		{
			if(result.error == SearchResult.ERRORNO.NO_ERROR)
			{
				if(result.getRouteLines() != null)
				{
					showWalkingRouteResult(result.getRouteLines());
				}
			}
		}
		else
		{
			Util.toastMessage(this, "抱歉，未找到步行路线结果.");
		}
	}

	/**
	 * 显示公交路线规划信息
	 */
	private void showTransitRouteResult(List<TransitRouteLine> transitRouteLine)
	{
		// Builds one list entry per transit line. Its name joins the vehicle titles of the line's
		// steps, its time is the line's duration in seconds, and its distance is the walking
		// metres parsed from the step instructions.
		TransitRouteInfo transitRouteInfo;
		for(TransitRouteLine routeintLine : transitRouteLine)
		{
			transitRouteInfo = new TransitRouteInfo();
			String gName = "";
			int gDesc = 0;
			int gDate = routeintLine.getDuration();
			List<TransitRouteLine.TransitStep> listTransitStep = routeintLine.getAllStep();
			List<String> stepList = new ArrayList<String>();
			for(TransitRouteLine.TransitStep transitRouteStep : listTransitStep)
			{
				VehicleInfo vehicle = transitRouteStep.getVehicleInfo();
				if(vehicle != null)
				{
					// Steps with vehicles (bus, metro) add their title plus a dash; walking steps
					// have no vehicle and add nothing.
					gName = gName + vehicle.getTitle() + "-";
				}
				String desInfo = transitRouteStep.getInstructions();// 交通步骤指导
				stepList.add(desInfo);
				try
				{
					// Takes the number between the walking word and the unit. For example, an
					// instruction "步行1.2公里…" yields "1.2", adding 1200; "步行350米…" adds 350.
					if(desInfo.indexOf("公里") > -1)
					{
						float time_gongli = Float.parseFloat(desInfo.substring(desInfo.indexOf("步行") + 2, desInfo.indexOf("公里")));
						gDesc = (int) (gDesc + time_gongli * 1000);
					}
					if(desInfo.indexOf("米") > -1)
					{
						int time_Mi = Integer.parseInt(desInfo.substring(desInfo.indexOf("步行") + 2, desInfo.indexOf("米")));
						gDesc = gDesc + time_Mi;
					}
				}
				catch (Exception e)
				{
					// If the text has no parseable number there, the exception is printed and that
					// step adds no distance; the loop continues.
					System.out.println(e.toString());
				}
			}
			// Drops the trailing dash: "A-B-" becomes "A-B". With no vehicle steps the name stays
			// empty.
			transitRouteInfo.setgName(gName.length() > 0 ? gName.substring(0, gName.length() - 1) : gName);
			transitRouteInfo.setgDate(getDuration(gDate));
			transitRouteInfo.setgDesc(getDistance(gDesc));
			transitRouteInfo.setStepList(stepList);
			// Appends without clearing, which relies on initData searching only while this list is
			// empty.
			listTransitRouteInfos.add(transitRouteInfo);
		}
		if(listTransitRouteInfos.size() > 0)
		{
			initDataTransitRoute(listTransitRouteInfos);
			changeListView();
		}
	}

	/**
	 * 显示公交线路
	 */
	private void initDataTransitRoute(final List<TransitRouteInfo> list)
	{
		// Mode 1 tells the adapter to render transit entries.
		routePlanAdapter = new RoutePlanAdapter(RoutePlanFragment.this, list, 1);
		_listView_gongjiao.setAdapter(routePlanAdapter);
		_listView_gongjiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// list is the same object as the cached field, so the clicked position indexes the
				// entry that was displayed.
				TransitRouteInfo transitRouteInfo = list.get(position);
				Intent intent = new Intent();
				intent.setClass(RoutePlanFragment.this, RoutePlanMap.class);
				Bundle bundle = new Bundle();
				// Sends the mode, the orientation flag and the current endpoint names so the map
				// screen can draw the same route.
				bundle.putInt("routePlanID", routePlanID);
				bundle.putInt("position", position);
				bundle.putInt("flag", flag);
				bundle.putSerializable("transitRouteInfo", transitRouteInfo);
				bundle.putString("myLocation", myLocation);
				bundle.putString("shopAddress", shopAddress);
				intent.putExtra("shopLatitude", shopLatitude);
				intent.putExtra("shopLongitude", shopLongitude);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 显示驾车路线规划信息
	 */
	private void showDrivingRouteResult(List<DrivingRouteLine> drivingRouteLine)
	{
		// Sums step durations and distances across every returned driving line into one combined
		// entry. Two lines of 800 m and 600 m, for example, give one entry of 1400 m.
		int gDate = 0;
		int gDesc = 0;
		List<String> stepList = new ArrayList<String>();
		for(DrivingRouteLine routeintLine : drivingRouteLine)
		{
			List<DrivingRouteLine.DrivingStep> listDrivingStep = routeintLine.getAllStep();
			for(DrivingRouteLine.DrivingStep drivingRouteStep : listDrivingStep)
			{
				gDate = gDate + drivingRouteStep.getDuration();
				gDesc = gDesc + drivingRouteStep.getDistance();
				String desInfo = drivingRouteStep.getExitInstructions();
				stepList.add(desInfo);
			}
		}
		TransitRouteInfo transitRouteInfo = new TransitRouteInfo();
		transitRouteInfo.setgName(myLocation + "-" + shopAddress);
		transitRouteInfo.setgDate(getDuration(gDate));
		transitRouteInfo.setgDesc(getDistance(gDesc));
		transitRouteInfo.setStepList(stepList);
		// The entry is cached even when short, so revisiting the tab shows the walking prompt
		// without searching again.
		listTransitRouteInfos_jiache.add(transitRouteInfo);
		// 距离不足1000米时改为提示步行
		if(gDesc >= 1000)
		{
			isWalking_jiache = false;
			if(listTransitRouteInfos_jiache.size() > 0)
			{
				initDataTransitRoute_jiache(listTransitRouteInfos_jiache);
				changeListView();
			}
		}
		else
		{
			isWalking_jiache = true;
			showWalking();
		}
	}

	/**
	 * 驾车路线
	 */
	private void initDataTransitRoute_jiache(final List<TransitRouteInfo> list)
	{
		routePlanAdapter_jiache = new RoutePlanAdapter(RoutePlanFragment.this, list, 2);
		_listView_jiache.setAdapter(routePlanAdapter_jiache);
		_listView_jiache.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TransitRouteInfo transitRouteInfo = list.get(position);
				Intent intent = new Intent();
				intent.setClass(RoutePlanFragment.this, RoutePlanMap.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", myLocation + "-" + shopAddress);
				bundle.putInt("routePlanID", routePlanID);
				// Position is always 0, because driving produces a single entry.
				bundle.putInt("position", 0);
				bundle.putInt("flag", flag);
				bundle.putSerializable("transitRouteInfo", transitRouteInfo);
				bundle.putString("myLocation", myLocation);
				bundle.putString("shopAddress", shopAddress);
				intent.putExtra("shopLatitude", shopLatitude);
				intent.putExtra("shopLongitude", shopLongitude);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 显示步行路线规划信息
	 */
	private void showWalkingRouteResult(List<WalkingRouteLine> walkingRouteLine)
	{
		// Same single-entry summing as driving, but with no distance threshold: even a very short
		// walk is listed.
		int gDate = 0;
		int gDesc = 0;
		List<String> stepList = new ArrayList<String>();
		for(WalkingRouteLine routeintLine : walkingRouteLine)
		{
			List<WalkingRouteLine.WalkingStep> listDrivingStep = routeintLine.getAllStep();
			for(WalkingRouteLine.WalkingStep drivingRouteStep : listDrivingStep)
			{
				gDate = gDate + drivingRouteStep.getDuration();
				gDesc = gDesc + drivingRouteStep.getDistance();
				String desInfo = drivingRouteStep.getExitInstructions();
				stepList.add(desInfo);
			}
		}
		TransitRouteInfo transitRouteInfo = new TransitRouteInfo();
		transitRouteInfo.setgName(myLocation + "-" + shopAddress);
		transitRouteInfo.setgDate(getDuration(gDate));
		transitRouteInfo.setgDesc(getDistance(gDesc));
		transitRouteInfo.setStepList(stepList);
		listTransitRouteInfos_buxing.add(transitRouteInfo);
		// Always true right after the add above, so every walking result is bound and shown.
		if(listTransitRouteInfos_buxing.size() > 0)
		{
			initDataTransitRoute_buxing(listTransitRouteInfos_buxing);
			changeListView();
		}
	}

	/**
	 * 步行路线
	 */
	private void initDataTransitRoute_buxing(final List<TransitRouteInfo> list)
	{
		// Mode 3 tells the adapter to render walking entries.
		routePlanAdapter_buxing = new RoutePlanAdapter(RoutePlanFragment.this, list, 3);
		_listView_buxing.setAdapter(routePlanAdapter_buxing);
		_listView_buxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TransitRouteInfo transitRouteInfo = list.get(position);
				Intent intent = new Intent();
				intent.setClass(RoutePlanFragment.this, RoutePlanMap.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", myLocation + "-" + shopAddress);
				bundle.putInt("routePlanID", routePlanID);
				bundle.putInt("position", 0);
				bundle.putInt("flag", flag);
				bundle.putSerializable("transitRouteInfo", transitRouteInfo);
				bundle.putString("myLocation", myLocation);
				bundle.putString("shopAddress", shopAddress);
				intent.putExtra("shopLatitude", shopLatitude);
				intent.putExtra("shopLongitude", shopLongitude);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 转换距离
	 */
	@SuppressLint("DefaultLocale")
	private String getDistance(int distance)
	{
		// Below 1000 it returns whole metres ("850米"); otherwise it returns kilometres to one
		// decimal (1540 → "1.5公里"). String.format uses the default locale, which can change the
		// decimal separator.
		String rlt = "";
		if(distance < 1000)
		{
			rlt = String.valueOf(distance) + "米";
		}
		else
		{
			float f = (float) (distance * 1.0 / 1000);
			rlt = String.valueOf(String.format("%.1f", f)) + "公里";
		}
		return rlt;
	}

	/**
	 * 转换时间
	 */
	private String getDuration(int duration)
	{
		// Input is in seconds and minutes are truncated. Under an hour: 59 → "0分钟", 600 → "10分钟".
		// Exact hours: 7200 → "2小时". Otherwise hours plus leftover minutes: 3725 → "1小时2分钟".
		String rlt = "";
		if(duration < 3600)
		{
			rlt = String.valueOf(duration / 60) + "分钟";
		}
		else
		{
			if(duration % 3600 == 0)
			{
				rlt = String.valueOf(duration / 3600) + "小时";
			}
			else
			{
				int mliuT = duration / 3600;
				rlt = String.valueOf(mliuT) + "小时" + String.valueOf((duration - mliuT * 3600) / 60) + "分钟";
			}
		}
		if(rlt.length() == 0 || rlt.equals("0"))
		{
			rlt = "1";
		}
		return rlt;
	}
}
