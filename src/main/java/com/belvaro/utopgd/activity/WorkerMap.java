package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.circlemenu.JobScorePopupWindow;
import com.belvaro.utopgd.model.JobScope;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.SendPhoneRecords;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.NetState;
import com.belvaro.utopgd.util.PhoneConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerMap extends Activity implements View.OnClickListener {

	MapView mMapView;
	BaiduMap mBaiduMap;
	LatLng ll; // Store current location latitude and longitude
	Projection projection; // Get point location

	Button _btn_workerType;

	JobScorePopupWindow jobScorePopupWindow; // Work type pop-up window
	ArrayList<JobScope> listJobScope; // Work type data
	int jobScopeId = -1; // Work type ID

	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true; // Is it the first time to locate?
	LocationClientOption option;
	/**
	 * User longitude at top left
	 */
	double userLongitudeLeft;
	/**
	 * User latitude at top left
	 */
	double userLatitudeLeft;
	/**
	 * User longitude on the lower right
	 */
	double userLongitudeRight;
	/**
	 * User latitude on the lower right
	 */
	double userLatitudeRight;
	Worker worker = null;
	// The list of minor
	ArrayList<Worker> list;
	MarkerOptions marker;
	InfoWindow mInfoWindow;

	String workerName;
	private Context context;
	
	/**
	 * Phone number
	 */
	String phoneNumber;

	/**
	 * Whether workers may be queried at the current zoom level.
	 */
	boolean isEnabled = true;

	ImageView mimageView_back;

	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_workermap);
		context = this;
		
		// Log the visit to this screen
		UILApplication.logOperator.add(new TLog("地图查看小工.", "25",
				DoDate.getLocalTime()));

		// Get the work type ID
		jobScopeId = getIntent().getIntExtra("jobScopeId", -1);

		listJobScope = (ArrayList<JobScope>) getIntent().getSerializableExtra("listJobScope");

		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		
		_btn_workerType = (Button) findViewById(R.id.btn_workerType);
		_btn_workerType.setOnClickListener(this);

		//  Get mapview
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// Set the method of double click
		mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng arg0) {
				updateMapState();
			}
		});

		// Reload workers when the map stops changing
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus status) {
			}

			/**
			 * Callback on status change finished
			 * @param status
			 */
			@Override
			public void onMapStatusChangeFinish(MapStatus status) {
				// The zoom check runs before the query so that isEnabled reflects the finished
				// status. A pan or zoom that ends below level 13 therefore never starts a request.
				updateMapState();
				// Update the main interface
				if (isEnabled) {
					projectionResult();
				}
			}

			@Override
			public void onMapStatusChange(MapStatus status) {
			}

		});

		// Set click on the icon
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				//  Show popup layers of overlay in map coordinates
				showOverLay(arg0);
				// Returning false leaves the map to run its default marker-click handling after
				// the popup is shown.
				return false;
			}
		});

		// Any exception while setting up location is reported as a toast so that the screen still
		// opens without positioning.
		try {
			// Set my location method
			initMyLocation();
		} catch (Exception e) {
			Util.toastMessage(this,"抱歉,无法定位.");
		}

	}

	// Determine the current scale
	private void updateMapState() {
		MapStatus ms = mBaiduMap.getMapStatus();
		if (ms != null) {
			// Below zoom 13 the existing markers are cleared and the flag stops the finish
			// listener from querying workers. The isFirstLoc check keeps this from firing before
			// the first fix has zoomed the map in to 17.
			if (ms.zoom < 13 && !isFirstLoc) {
				isEnabled = false;
				clearOverlay();
				Util.toastMessage(this,
						"比例尺已超过2公里,无法查询更多.");
			} else {
				isEnabled = true;
			}
		}
	}

	@Override
	protected void onPause() {
		if (mBaiduMap != null) {
			mMapView.onPause();
		}
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); // Page statistics
		MobclickAgent.onPause(this); // Session statistics
	}

	@Override
	protected void onResume() {
		if (mBaiduMap != null) {
			mMapView.onResume();
		}
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // Page statistics
		MobclickAgent.onResume(this); // Session statistics
	}

	@Override
	protected void onDestroy() {
		// Exit positioning
		if (mLocClient != null) {
			mLocClient.stop();
		}
		if (mBaiduMap != null) {
			// Close positioning layer
			mBaiduMap.setMyLocationEnabled(false);
			// Release mapView
			mMapView.onDestroy();
			// Setting the field to null makes the location listener ignore any fixes that arrive
			// late.
			mMapView = null;
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_workerType: 
			showCityPopupWindow(v);
			break;
		default:
			break;
		}

	}

	/**
	 * Show the work type pop-up window
	 */
	private void showCityPopupWindow(View v) {
		if (jobScorePopupWindow == null) {
			jobScorePopupWindow = new JobScorePopupWindow(R.layout.dialog_city,
					this, itemsOnClick_city, listJobScope,"工种");
		}

		jobScorePopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * The listener of the work type pop-up window
	 */
	private AdapterView.OnItemClickListener itemsOnClick_city = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			  
			  // Exactly one entry is flagged 1, the chosen position, and all others are reset to
			  // 0, so the popup marks a single selection.
			  for (int i = 0; i < listJobScope.size(); i++) {
				  
				  if (i == position) {
					  listJobScope.get(i).setFlag(1);
				  }else{
					  listJobScope.get(i).setFlag(0);
				  }
			 }
			  
			 jobScorePopupWindow.adapterVillage.notifyDataSetChanged();
			  
			 if (jobScorePopupWindow != null) {
				jobScorePopupWindow.dismiss();
			}
			 
			 // The new work type ID is set before the query so that getListWorker sends it in the
			 // jobScopeId parameter.
			 jobScopeId = listJobScope.get(position).getJobscopeId();
			
			 clearOverlay();
			 // The query reuses the area from the last projectionResult call. Before any map
			 // change has finished, all four corners are still 0.
			 getListWorker(userLongitudeLeft,userLatitudeLeft,userLongitudeRight,userLatitudeRight);
		}
	};
	
	
	/**
	 * Show my location point in the map
	 */
	private void initMyLocation() {
		
		if (!NetState.getInstance().isWifiState()
				&& !NetState.getInstance().isGprsState()) {
			Util.toastMessage(this, "无网络连接,请连接WIFI或者GPRS.");
		} else {
			if (!PhoneConfig.isGPSOPen(this)) {
				Util.toastMessage(this, "GPS未开启,无法定位.");
			} else {
				// The client is created only once, so the listener is registered a single time.
				if (mLocClient == null) {
					// Open positioning layer on map
					mBaiduMap.setMyLocationEnabled(true);
					// Initialize the positioning SDK interface
					mLocClient = new LocationClient(this);
					mLocClient.registerLocationListener(myListener);
					option = new LocationClientOption();
					option.setOpenGps(true);
					// bd09ll coordinates match the map's own coordinate system, so both the fixes
					// and the projected corners share it.
					option.setCoorType("bd09ll");
					option.setScanSpan(1000);
					mLocClient.setLocOption(option);
					mLocClient.start();
				} else {
					// When a client already exists, this call recentres the map on ll, the first
					// fix. ll is only set after a location has been received.
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				
			}
		}


	}

	/**
	 * The result of loading point coordinates from map screen
	 */
	private void projectionResult() {

		// To ensure that the map has been initialized
		if (mBaiduMap != null) {

			// The map view's own left, top, right and bottom edges are used as screen corners. The
			// two projected corners define the visible area that is sent to the server.
			int b = mMapView.getBottom();
			int t = mMapView.getTop();
			int r = mMapView.getRight();
			int l = mMapView.getLeft();
			
			projection = mBaiduMap.getProjection();
			if (projection != null) {
				
				// Clear screen
				clearOverlay();
				
				// Convert screen pixels to coordinates on the map
				LatLng lt = projection.fromScreenLocation(new Point(l, t));
				LatLng rb= projection.fromScreenLocation(new Point(r, b));

				// The corners are stored so that choosing a new work type can query the same area
				// again without projecting the map a second time.
				userLongitudeLeft = lt.longitude;
				userLatitudeLeft = lt.latitude;
				userLongitudeRight = rb.longitude;
				userLatitudeRight = rb.latitude;
				getListWorker(lt.longitude, lt.latitude,rb.longitude, rb.latitude);
				
			}
		}
	}

	/**
	 * Get the workers inside the given map area
	 * @param userLongitudeLeft   User longitude at top left
	 * @param userLatitudeLeft   User latitude at top left
	 * @param userLongitudeRight   User longitude on the lower right
	 * @param userLatitudeRight   User latitude on the lower right
	 */
	private void getListWorker(double userLongitudeLeft, double userLatitudeLeft,double userLongitudeRight,double userLatitudeRight) {

		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("jobScopeId", new StringBuilder(String.valueOf(jobScopeId)).toString());
		params_body.put("userLongitudeLeft", String.valueOf(userLongitudeLeft));
		params_body.put("userLatitudeLeft", String.valueOf(userLatitudeLeft));
		params_body.put("userLongitudeRight", String.valueOf(userLongitudeRight));
		params_body.put("userLatitudeRight", String.valueOf(userLatitudeRight));

		HttpInterfaceImpl.getInstance().getListWorker(this, params_body, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);

				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");

					// 10311 marks success and 10319 marks failure. Any other code is ignored
					// silently, but the dialog is still dismissed in finally.
					if (resCode == 10311) {// 成功

						JSONArray noticeList = jObject
								.getJSONArray("workersList");
						// This replaces the list that showOverLay searches, so markers left from
						// an earlier response can no longer be matched.
						list = (ArrayList) JSONTools.getJSONToList(
								noticeList, Worker.class);

						if (list != null && list.size() > 0) {
							addWorkerToMap(list);
						}else{
							Util.toastMessage(WorkerMap.this, "当前地图视野内没有小工. ");
						}
					}else if(resCode==10319){
						Util.toastMessage(WorkerMap.this, "操作失败,请检查网络. ");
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
				Util.toastMessage(WorkerMap.this, "请求失败,请检查网络... ");
			}
		});

	}

	/**
	 * Add minor into the map
	 * @param list Minor object
	 */
	private void addWorkerToMap(ArrayList<Worker> list) {

		for (Worker worker : list) {
			// Map marker
			initOverlay(worker);
		}
	}

	/**
	 * Map marker
	 * @param worker object
	 */
	private void initOverlay(Worker worker) {
		// Define the point of Mark
		LatLng point = new LatLng(worker.getWorkerLatitude(), worker.getWorkerLongitude());
		// Build a Marker icon 
		BitmapDescriptor bdA = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_clhdw2x);
		/**
		 * Build a markeroption 
		 * Marker-based overlay (title No. worker
		 * position:Position
		 * icon:Icon
		 * zIndex:9
		 * Drag (true)
		 */
		marker = new MarkerOptions()
				.title(new StringBuilder(String.valueOf(worker.getWorkerId())).toString())
				.position(point).icon(bdA).zIndex(9).draggable(true);
		//  Add overlays to the map (use BaiduMap object add Marker)
		mBaiduMap.addOverlay(marker);
	}

	/**
	 * Show popups based on tap markers
	 * @param arg0 The icon of tap
	 */
	private void showOverLay(Marker arg0) {

		String workerId = arg0.getTitle();

		// list is only filled by a successful response, so a marker tap before that would iterate
		// a null list.
		for (Worker worker2 : list) {

			// Each marker's title holds the worker ID as a decimal string, set in initOverlay, so
			// the tapped marker is matched back to the last loaded list by parsing it. If no entry
			// matches, worker keeps the value from the previous tap.
			if (Integer.parseInt(workerId) == worker2.getWorkerId()) {

				worker = worker2;
			}
		}
		
		if(worker!=null){
			workerName = worker.getNickName();

			LayoutInflater inflater = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			View shopmapwindow = inflater.inflate(R.layout.layout_workermapwindow, null);
			TextView textView = (TextView) shopmapwindow.findViewById(R.id.txt_shopName);

		    RatingBar _ratingBar_worker = (RatingBar) shopmapwindow.findViewById(R.id.ratingBar_worker);
		    
			textView.setText(workerName);
			_ratingBar_worker.setRating(worker.getWorkerLevel());
			textView.setOnClickListener(new View.OnClickListener() {  
				      
			        @Override  
			        public void onClick(View v) { 
						Intent intent = new Intent(); 
						intent.setClass(WorkerMap.this,V13UTopWorkerDesc.class); 
			        	Bundle bundle = new Bundle();
			        	bundle.putSerializable("worker",worker); 
			        	intent.putExtras(bundle); 
						startActivity(intent); 
			        }  
			    });  
			
			ImageButton _btn_call = (ImageButton) shopmapwindow.findViewById(R.id.btn_call);
			_btn_call.setOnClickListener(new View.OnClickListener() {  
			      
			        @Override  
			        public void onClick(View v) {  
			        	if(!TextUtils.isEmpty(worker.getPhoneNumber()) ){
							Intent intent = new Intent(); //声明和初始Intent
							intent.setAction("android.intent.action.DIAL");
							// The number dialled comes from the phoneNumber field, which is set
							// further down when the window is built. It is read when the button is
							// tapped, so it holds the number of the worker shown most recently.
							intent.setData(Uri.parse("tel:"+phoneNumber ));
							startActivity(intent);
							
							//Add to the phone call list
							new SendPhoneRecords(context).getScoreState(worker.getPhoneNumber(), new StringBuilder(String.valueOf(worker.getWorkerId())).toString(), "3");
			        	}
			        }  
			    });  
			
			//What is the phone number
			phoneNumber = worker.getPhoneNumber();
			if (phoneNumber!=null && phoneNumber.length()>0) {
				_btn_call.setVisibility(View.VISIBLE);
			}else {
				_btn_call.setVisibility(View.GONE);
			}
			
			LatLng point = new LatLng(worker.getWorkerLatitude(), worker.getWorkerLongitude());
			//Define the overlay display where the position Bitmap with hierarchy is specified, -87 is the displacement of the overlay's location on the y axis.
			mInfoWindow = new InfoWindow(shopmapwindow, point, -87);
			// The window is only shown when the worker has a non-empty nickname. Otherwise the tap
			// shows nothing.
			if (workerName!=null && workerName.length()>0) {
				mBaiduMap.showInfoWindow(mInfoWindow);
			}

			// Added marker
			mBaiduMap.addOverlay(marker);

		}
	}

	/**
	 * clear screen
	 */
	public void clearOverlay() {
		mBaiduMap.clear();
	}

	/**
	 * Positioning listener
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view is destroyed after positioning request is received
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix moves the map. It centres the map on the fix at zoom 17 and saves
			// the coordinates globally. Later fixes, which arrive every 1000 ms, only update the
			// location dot.
			if (isFirstLoc) {
				isFirstLoc = false;
				
				//  Stored in a global variable for subsequent use
				ProjectConfig.getInstence().setUserLatitude(location.getLatitude());
				ProjectConfig.getInstence().setUserLongitude(location.getLongitude());
				
				ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus mMapStatus = new MapStatus.Builder().target(ll)
						.zoom(17.0f).build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(mMapStatus);
				mBaiduMap.animateMapStatus(mMapStatusUpdate);
				
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
