/*
 * Shows a paged, pull-to-refresh list of workers from the server, filtered by area, job scope and
 * sort order picked from three drop-down panels under the title bar. onCreate wires the views,
 * loads the area choices (from the ProjectConfig cache when set, else from the server) and the
 * job-scope choices, then asks for page 1. Each filter change and each pull-down clears listAll,
 * resets currentPage to 1 and calls getData. getData sends no request while the GPS provider is
 * off; otherwise it appends the returned page to listAll. Three boolean flags track which panel is
 * open so clicks and the back key can close them, and results from the detail screen patch rows in
 * place.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utopgd.adapter.SearchMoreAdapter;
import com.belvaro.utopgd.adapter.SearchMoreAdapterArea;
import com.belvaro.utopgd.adapter.SearchMoreAdapterJobScope;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.execclass.ImageAdapterWorker;
import com.belvaro.utopgd.execclass.Model;
import com.belvaro.utopgd.model.AdminAreasBean;
import com.belvaro.utopgd.model.JobScope;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.CircleBitmapDisplayer;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.Param;
import com.belvaro.utopgd.util.QTTLocationManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTopWorker extends Activity implements View.OnClickListener {
	/**
	 * Request code for the system location settings screen; onActivityResult requests page 1 again
	 * when that screen returns, whatever its result code.
	 */
	private static final int GPS_SETTING_FLAG = 10;
	private ImageView _imageView_back, _imageView_search, _imageView_map;
	private PullToRefreshListView _listView_Workers;

	private LinearLayout mShoplist_mainlist1, mShoplist_mainlist2;

	private TextView mShoplist_title_textbtn1, mShoplist_title_textbtn2,
			mShoplist_title_textbtn3;

	private ListView mShoplist_twolist1, mShoplist_twolist2, mShoplist_threelist;

	private Context context;
	/**
	 * Backing lists for the area and job-scope adapters; they are filled in place so the adapters
	 * built in initView show new rows after notifyDataSetChanged.
	 */
	ArrayList<AdminAreasBean> listAreas;
	ArrayList<JobScope> listJobScope;

	/**
	 * Avatar options: a placeholder image for empty or failed loads, memory and disk caching, and
	 * circular cropping through CircleBitmapDisplayer.
	 */
	private DisplayImageOptions options_circle = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ico_touxiang3x)
			.showImageOnFail(R.drawable.ico_touxiang3x)
			.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
			.considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();

	private SearchMoreAdapter threeadapter = null;
	private SearchMoreAdapterArea oneadapterArea = null;
	private SearchMoreAdapterJobScope oneadapterJobScope = null;
	/**
	 * Open state of the sort, area and job-scope panels; MyOnclickListener leaves at most one
	 * open, and onKeyDown closes the open one before leaving the screen.
	 */
	private boolean threelistview = false;
	private boolean mainlistview1 = false, mainlistview2 = false;
	/**
	 * Last page number the server reported and its total page count, compared by
	 * onPullUpToRefresh; totalPage stays 0 until the first successful reply, so pulling up before
	 * then never asks for more.
	 */
	private int currentPage = 1;
	private int totalPage = 0;
	private ArrayList<Worker> listAll;
	private ImageAdapterWorker adapter = null;
	/**
	 * Filter values sent by getData: -1 for area and job scope matches the leading entry added to
	 * each choice list, and sortType is one past the index picked in the sort panel.
	 */
	String searchContent = "";
	String requestArea = "-1";
	int sortType = 1;
	int businessID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_activity_workerlist);
		UILApplication.logOperator.add(new TLog("查看小工列表.", "20", DoDate.getLocalTime()));

		context = this;
		// Order matters: initView creates the adapters and backing lists that initAreaData and
		// initJobScope fill, and initWorker needs _listView_Workers from initView before it
		// attaches its adapter and loads page 1.
		initView();
		initAreaData();
		initJobScope();
		initWorker();
	}

	private void initView() {
		TextView _txt_title = (TextView) findViewById(R.id.txt_title);
		String _title = getIntent().getStringExtra("title");
		_txt_title.setText(_title);
		_imageView_back = (ImageView) findViewById(R.id.imageView_back);
		_imageView_back.setOnClickListener(this);

		_imageView_search = (ImageView) findViewById(R.id.imageView_search);
		_imageView_search.setOnClickListener(this);
		
		_imageView_map = (ImageView) findViewById(R.id.imageView_map);
		_imageView_map.setOnClickListener(this);

		mShoplist_title_textbtn1 = (TextView) findViewById(R.id.Shoplist_title_textbtn1);
		mShoplist_title_textbtn2 = (TextView) findViewById(R.id.Shoplist_title_textbtn2);
		mShoplist_title_textbtn3 = (TextView) findViewById(R.id.Shoplist_title_textbtn3);

		mShoplist_mainlist1 = (LinearLayout) findViewById(R.id.Shoplist_mainlist1);
		mShoplist_twolist1 = (ListView) findViewById(R.id.Shoplist_twolist1);

		mShoplist_mainlist2 = (LinearLayout) findViewById(R.id.Shoplist_mainlist2);
		mShoplist_twolist2 = (ListView) findViewById(R.id.Shoplist_twolist2);

		mShoplist_threelist = (ListView) findViewById(R.id.Shoplist_threelist);

		MyOnclickListener mOnclickListener = new MyOnclickListener();

		// Replaces the activity listener set above, so search clicks reach MyOnclickListener,
		// which opens the search screen.
		_imageView_search.setOnClickListener(mOnclickListener);
		

		mShoplist_title_textbtn1.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn2.setOnClickListener(mOnclickListener);
		mShoplist_title_textbtn3.setOnClickListener(mOnclickListener);

		listAreas = new ArrayList<AdminAreasBean>();
		oneadapterArea = new SearchMoreAdapterArea(this, listAreas, R.layout.shop_list2_item);

		listJobScope = new ArrayList<JobScope>();
		oneadapterJobScope = new SearchMoreAdapterJobScope(this, listJobScope, R.layout.shop_list2_item);

		// The sort panel lists the fixed Model.SHOPLIST_THREELIST array; the picked index later
		// becomes sortType.
		threeadapter = new SearchMoreAdapter(this, Model.SHOPLIST_THREELIST, R.layout.shop_list2_item);

		mShoplist_twolist1.setAdapter(oneadapterArea);
		mShoplist_twolist2.setAdapter(oneadapterJobScope);

		mShoplist_threelist.setAdapter(threeadapter);

		Twolistclick1 twolistclick1 = new Twolistclick1();
		Twolistclick2 twolistclick2 = new Twolistclick2();
		ThreeListOnItemclick threeListOnItemclick = new ThreeListOnItemclick();
		mShoplist_twolist1.setOnItemClickListener(twolistclick1);
		mShoplist_twolist2.setOnItemClickListener(twolistclick2);
		mShoplist_threelist.setOnItemClickListener(threeListOnItemclick);
		
		_listView_Workers = (PullToRefreshListView) findViewById(R.id.listview_worker);
	}

	private void initAreaData() {
		// Reuses the area list cached in ProjectConfig, so the city request runs only while that
		// cache is null.
		if (ProjectConfig.getInstence().getListAdminAreasBeans() != null) {
			listAreas.addAll(ProjectConfig.getInstence().getListAdminAreasBeans());
			oneadapterArea.notifyDataSetChanged();
		} else
			initCity();
	}

	private void initCity() {
		// Asks for the districts of the city code stored in preferences; a failed request is
		// ignored and leaves the area panel empty.
		HttpInterfaceImpl.getInstance().getCityByCode(context, SharedPreferencesConfig.getLocationCityCode(context),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							// Only resCode 10421 is parsed; any other code leaves the area list
							// unchanged.
							if (resCode == 10421) {
								JSONArray noticeList = jObject.getJSONArray("countyList");
								ArrayList<AdminAreasBean> list = (ArrayList<AdminAreasBean>) JSONTools.getJSONToList(
										noticeList,
										AdminAreasBean.class);
								// An empty or null result is not cached, so a later visit asks
								// again; a non-empty one gets a leading entry with code -1,
								// matching the default requestArea, and is stored in ProjectConfig
								// together with that entry.
								if (list != null && list.size() > 0) {
									AdminAreasBean areasBean = new AdminAreasBean();
									areasBean.setAreaCode("-1");
									areasBean.setAreaName("全部");
									list.add(0, areasBean);
									ProjectConfig.getInstence().setListAdminAreasBeans(list);
									listAreas.addAll(list);
									oneadapterArea.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	private void initJobScope() {
		// Without a network no request is sent and a toast is shown, so the job-scope panel stays
		// empty on this screen.
		boolean netState = UTopMainActivity.checkNetState();
		if (netState) {
			Map<String, String> params_body = new HashMap<String, String>();
			HttpInterfaceImpl.getInstance().initJobScope(context,
					params_body, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String messageString = new String(responseInfo.result);
							try {

								JSONObject jObject = new JSONObject(messageString);
								int resCode = jObject.getInt("resCode");
								if (resCode == 10281) {
									JSONArray noticeList = jObject.getJSONArray("jobScopeList");
									List<JobScope> list = JSONTools.getJSONToList(noticeList, JobScope.class);
									// The leading entry with id -1 matches the default businessID,
									// so picking it restores the unfiltered job scope.
									if (list != null && list.size() > 0) {
										JobScope js = new JobScope();
										js.setJobscopeId(-1);
										js.setJobscopeName("全部");
										js.setFlag(1);
										list.add(0, js);
										listJobScope.addAll(list);
										oneadapterJobScope.notifyDataSetChanged();
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Dismissing in finally closes the dialog on success, on an
								// unmatched code and on a parse error alike.
								Util.dismissDialog();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							Util.toastMessage(UTopWorker.this, "请求失败,请检查网络...");

						}
					});

		} else {
			Util.dismissDialog();
			Util.toastMessage(this, "请求失败,请检查网络...");

		}

	}

	private void initWorker() {
		// refreshListener2 serves both pull directions: down reloads from page 1, up asks for the
		// next page.
		_listView_Workers.setOnRefreshListener(refreshListener2);
		listAll = new ArrayList<Worker>();
		adapter = new ImageAdapterWorker(this, listAll, options_circle, sortType);
		_listView_Workers.setAdapter(adapter);
		_listView_Workers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header takes position 0
				Worker w = listAll.get(position - 1);
				// Raises the view count on rows sharing w's worker id so the list shows it without
				// a reload; PageViewUp then reports the view to the server.
				for (Worker worker : listAll) {
					if (worker.getWorkerId() == w.getWorkerId())
						worker.setBrowsePoints(w.getBrowsePoints() + 1);
				}
				adapter.notifyDataSetChanged();
				new PageViewUp(context, "3", w.getWorkerId()).postPageViewUp();
				Intent intent = new Intent();
				intent.setClass(UTopWorker.this, V13UTopWorkerDesc.class);
				intent.putExtra("worker", w);
				// Request code 0 marks the detail screen; onActivityResult reads its rating and
				// favourite results back.
				startActivityForResult(intent, 0);
			}
		});
		// EmptyView supplies the placeholder shown while the list has no rows; its text and image
		// are switched to white variants.
		EmptyView emptyView = new EmptyView(context);
		View vEmpty = emptyView.contentView;
		ImageView vImageEmpty = (ImageView) vEmpty.findViewById(R.id.imageView1);
		TextView txtEmpty = (TextView) vEmpty.findViewById(R.id.txt_empty);
		txtEmpty.setTextColor(context.getResources().getColor(R.color.white));
		vImageEmpty.setImageResource(R.drawable.ic_moren_white);
		_listView_Workers.setEmptyView(vEmpty);
		currentPage = 1;
		getData(currentPage);
	}

	private void getData(int currentPage) {
		LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		// With GPS off no request is sent: a dialog offers the location settings through openGps
		// and the refresh spinner is stopped; coming back from settings calls getData again
		// through GPS_SETTING_FLAG.
		if (!locationManager.isProviderEnabled("gps")) {
			new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "", context.getString(R.string.no_get_location), openGps);
			adapter.notifyDataSetChanged();
			_listView_Workers.onRefreshComplete();
		} else {
			Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
			// Each request carries every filter plus the user's coordinates from ProjectConfig and
			// the page size from Param; with nothing picked it sends jobScopeId -1, requestArea -1
			// and sortType 1.
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("searchContent", searchContent);
			bodyMap.put("jobScopeId", businessID + "");
			bodyMap.put("sortType", sortType + "");
			bodyMap.put("requestArea", requestArea);
			bodyMap.put("userLongitude", ProjectConfig.getInstence().getUserLongitude() + "");
			bodyMap.put("userLatitude", ProjectConfig.getInstence().getUserLatitude() + "");
			bodyMap.put("requestRow", Param.getInstance().getRow() + "");
			bodyMap.put("currentPage", String.valueOf(currentPage));
			HttpInterfaceImpl.getInstance().getList_Worker(context,
					bodyMap, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String messageString = new String(responseInfo.result);
							try {
								JSONObject jObject;
								jObject = new JSONObject(messageString);
								int resCode = jObject.getInt("resCode");
								if (resCode == 10301) {
									JSONArray noticeList = jObject.getJSONArray("workersList");
									// Paging state comes from the reply, not the requested page,
									// so the next pull-up asks for the reply's currentPage plus
									// one.
									UTopWorker.this.currentPage = jObject.getInt("currentPage");
									UTopWorker.this.totalPage = jObject.getInt("totalPage");
									ArrayList<Worker> list = (ArrayList<Worker>) JSONTools.getJSONToList(noticeList, Worker.class);
									// Rows are only appended; callers wanting a fresh list clear
									// listAll first, as pull-down and getWorkerListByKey do.
									if (list != null && list.size() > 0) {
										listAll.addAll(list);
										adapter.notifyDataSetChanged();
									}
								} else if (resCode == 10302) {
									Util.toastMessage(UTopWorker.this, "操作失败,无法定位. ");
								} else if (resCode == 10309) {
									Util.toastMessage(UTopWorker.this, "操作失败,请检查网络. ");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								// Ending the dialog and the refresh in finally keeps the spinner
								// from staying on when the code is unknown or parsing fails.
								Util.dismissDialog();
								_listView_Workers.onRefreshComplete();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Util.dismissDialog();
							_listView_Workers.onRefreshComplete();
							Util.toastMessage(UTopWorker.this, "请求失败,请检查网络... ");
						}
					});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open panel first, checking sort, then area, then job scope; only with
		// none open does it finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (threelistview) {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
				mShoplist_threelist.setVisibility(View.GONE);
				threelistview = false;
			} else if (mainlistview1) {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist1.setVisibility(View.GONE);
				mainlistview1 = false;
			} else if (mainlistview2) {
				Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist2.setVisibility(View.GONE);
				mainlistview2 = false;
			} else
				finish();
		}

		return false;
	}

	@Override
	public void onClick(View v) {
		// Handles back and map; search clicks go to MyOnclickListener because its listener
		// replaced this one in initView.
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
			case R.id.imageView_map:
				Intent intent = new Intent(this, WorkerMap.class);
				// The map screen gets the job-scope choices loaded so far and starts with the
				// unfiltered job scope, -1.
				intent.putExtra("jobScopeId", "-1");
				intent.putExtra("listJobScope", listJobScope);
				startActivity(intent);
				break;
		default:
			break;
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Clearing rows and resetting currentPage before asking for page 1 keeps old and new
			// pages from mixing.
			if (listAll != null)
				listAll.clear();
			adapter.notifyDataSetChanged();
			UTopWorker.this.currentPage = 1;
			getData(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Example: after the server reports page 2 of 3, pull-up requests page 3; once
			// currentPage reaches totalPage, the spinner is ended one second later with a toast
			// instead of a request.
			if (UTopWorker.this.currentPage < UTopWorker.this.totalPage) {
				getData(UTopWorker.this.currentPage + 1);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						_listView_Workers.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};


	@Override
	public void onResume() {
		// A location fix is started on every resume; see updateLocation.
		updateLocation();
		super.onResume();
		// Analytics page and session calls here are paired with the matching ones in onPause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the detail screen update rows in place rather than reloading: a positive
		// average replaces the worker's level, and a positive isCollectioned adds one to its
		// favourite count.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			int workerID = data.getIntExtra("workerID", 0);
			float average = data.getFloatExtra("average", 0);
			if (average > 0) {
				for (Worker worker : listAll) {
					if (worker.getWorkerId() == workerID) {
						worker.setWorkerLevel(average);
					}
				}
				adapter.notifyDataSetChanged();
			}
			int isCollectioned = data.getIntExtra("isCollectioned", 0);
			if (isCollectioned > 0) {
				for (Worker worker : listAll) {
					if (worker.getWorkerId() == workerID) {
						worker.setCollectPoints(worker.getCollectPoints() + 1);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
		// Returning from location settings requests page 1 without checking the result code;
		// getData shows the GPS dialog again if the provider is still off.
		if (requestCode == GPS_SETTING_FLAG) {
			currentPage = 1;
			getData(currentPage);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ThreeListOnItemclick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// sortType is the chosen index plus one, so the first entry gives 1, the default; the
			// list adapter's sortType is kept in step before the panel closes and the list
			// reloads.
			threeadapter.setSelectItem(arg2);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
			mShoplist_title_textbtn3.setText(Model.SHOPLIST_THREELIST[arg2]);
			sortType = arg2 + 1;
			adapter.sortType = sortType;
			mShoplist_threelist.setVisibility(View.GONE);
			threelistview = false;
			getWorkerListByKey();
			
		}
	}

	private class Twolistclick1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Positions index straight into listAreas, as this ListView has no header; the chosen
			// area's code becomes requestArea before reloading from page 1.
			oneadapterArea.setSelectItem(arg2);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
			mShoplist_title_textbtn1.setText(listAreas.get(arg2).getAreaName());
			requestArea = listAreas.get(arg2).getAreaCode();
			mShoplist_mainlist1.setVisibility(View.GONE);
			mainlistview1 = false;
			getWorkerListByKey();

			
		}
	}
	private class Twolistclick2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The chosen job scope's id becomes businessID, and the list reloads from page 1 with
			// the panel closed.
			oneadapterJobScope.setSelectItem(arg2);
			Drawable drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
			mShoplist_title_textbtn2.setText(listJobScope.get(arg2).getJobscopeName());
			businessID = listJobScope.get(arg2).getJobscopeId();
			mShoplist_mainlist2.setVisibility(View.GONE);
			mainlistview2 = false;
			getWorkerListByKey();
		}
	}
	/**
	 * Shared by all three filter panels: drops current rows and restarts paging so results for the
	 * new filter are not appended to the old ones.
	 */
	private void getWorkerListByKey() {
		if (listAll != null)
			listAll.clear();
		currentPage = 1;
		getData(currentPage);
	}

	private BELVARODialog.OnClickListener openGps = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			// GPS_SETTING_FLAG lets onActivityResult request the list again when the user leaves
			// the settings screen.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent, GPS_SETTING_FLAG);
		}
	};

	/**
	 * Each click runs all three blocks in turn: the clicked title button toggles its panel and the
	 * other two panels close with their arrows reset, so at most one stays open. A search click
	 * also closes the area and job-scope panels but leaves the sort panel as it was.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int mID = v.getId();
			Drawable drawable;

			if (mID == R.id.imageView_back) {
				finish();
			} else if (mID == R.id.imageView_search) {
				Intent intent = new Intent();
				intent.setClass(UTopWorker.this, UTopWorkerSearch.class);
				startActivity(intent);
			} else if (mID == R.id.Shoplist_title_textbtn3) {
				if (!threelistview) {
					// An up arrow marks an open panel, the plain arrow a closed one; setBounds is
					// needed because setCompoundDrawables uses the drawable's current bounds.
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb_up);
					mShoplist_threelist.setVisibility(View.VISIBLE);
					threeadapter.notifyDataSetChanged();
					threelistview = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
					mShoplist_threelist.setVisibility(View.GONE);
					threelistview = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn3.setCompoundDrawables(null, null, drawable, null);
				mShoplist_threelist.setVisibility(View.GONE);
				threelistview = false;
			}

			if (mID == R.id.Shoplist_title_textbtn2) {
				if (!mainlistview2) {
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb_up);
					mShoplist_mainlist2.setVisibility(View.VISIBLE);
					oneadapterJobScope.notifyDataSetChanged();
					mainlistview2 = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
					mShoplist_mainlist2.setVisibility(View.GONE);
					mainlistview2 = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);

			} else {
				drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn2.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist2.setVisibility(View.GONE);
				mainlistview2 = false;
			}

			if (mID == R.id.Shoplist_title_textbtn1) {
				if (!mainlistview1) {
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb_up);
					mShoplist_mainlist1.setVisibility(View.VISIBLE);
					oneadapterArea.notifyDataSetChanged();
					mainlistview1 = true;
				} else {
					drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
					mShoplist_mainlist1.setVisibility(View.GONE);
					mainlistview1 = false;
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);

			} else {
				drawable = getResources().getDrawable(R.drawable.ic_xjt_grb);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mShoplist_title_textbtn1.setCompoundDrawables(null, null, drawable, null);
				mShoplist_mainlist1.setVisibility(View.GONE);
				mainlistview1 = false;
			}
		}

	}

	/**
	 * Location updates stop inside the first callback, so each call yields a single fix.
	 */
	private void updateLocation() {
		QTTLocationManager.getInstance().startLocation(new QTTLocationManager.BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				super.onReceiveLocation(bdLocation);
				QTTLocationManager.getInstance().stopLocation();
			}
		});
	}
}
