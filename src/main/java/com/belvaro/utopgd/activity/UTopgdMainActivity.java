/*
 * Shows a map centred on the user's location and marks the sites found inside the visible map
 * area. Tapping a marker opens a carousel of those sites, and an ad carousel comes from the same
 * query. onCreate builds the views, drawer animation and screen size, then asks the server for
 * configuration URLs and a complaint phone number. The first window focus downloads operate types,
 * starts log upload and auto-login. Location, map-status and GPS-observer callbacks all lead to
 * projectionResult, which queries the visible bounds. They coordinate through the shared flags
 * isFirstLoc, isFirstGetData, isEnabled and isGpsOpen and the list sitesesList.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.TOperateTypeOperator;
import com.belvaro.utopgd.fragment.UtopgdMineFragment;
import com.belvaro.utopgd.model.AccessInterfaceUrl;
import com.belvaro.utopgd.model.ForemanSites;
import com.belvaro.utopgd.model.GdActivityBean;
import com.belvaro.utopgd.model.JobScope;
import com.belvaro.utopgd.model.RespUrls;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.TOperateType;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.AutoLogin;
import com.belvaro.utopgd.service.UploadLogsThread;
import com.belvaro.utopgd.util.ConstantsUtils;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.NetState;
import com.belvaro.utopgd.util.PhoneConfig;
import com.belvaro.utopgd.util.PreferencesUtils;
import com.belvaro.utopgd.view.ImageCycleView;
import com.belvaro.utopgd.view.SitesImageCycleView;
import com.tandong.swichlayout.SwitchLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main map screen and click target for the menu button, the service entries, the complaint phone
 * button and the recenter button. It also owns the map, the location client, the GPS settings
 * observer and the close-menu receiver; onDestroy releases them.
 */
@SuppressLint("ResourceAsColor")
public class UTopgdMainActivity extends FragmentActivity implements
		View.OnClickListener {

	public static final int FLAG_LOGIN = 0x63;
	public static final int FLAG_CHOOSE_PHONE = 0x06;
	public static final int FLAG_CHOOSE_IMG = 0x05;
	public static final int FLAG_MODIFY_FINISH = 0x07;

	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/**
	 * Root folder under external storage; initData creates images and images/screenshots beneath
	 * it.
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD,
			"belvaro");
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
	protected static final String TAG = "UTopgdMainActivity";

	public static final String FILE_PATH_CAMERA = FILE_SDCARD.getAbsolutePath()
			+ "/DCIM/camera/";
	public static String localTempImageFileName = "";


	/** 请求CODE */
	public final static int SCANNIN_GREQUEST_CODE = 1;

	public final static int ONE_IMAGE = 1;
	public final static int MORE_IMAGES = 2;

	private Context mContext;

	public DrawerLayout mDrawerLayout;
	public ImageButton _imageBtn_mine;
	public List<Fragment> fragments = new ArrayList<>();

	public FrameLayout fl_content_studyRenovation;

	public int netChange = 0;
	/**
	 * Guards the one-time startup work in onWindowFocusChanged; it is cleared before that work
	 * runs, so later focus gains skip it.
	 */
	private boolean isFrist = true;
	/**
	 * True for 2000 ms after a first back press; a second press inside that window exits the app
	 * through UILApplication.
	 */
	private boolean isExit = false;
	private TOperateTypeOperator tOperateTypeOperator = null;
	public UtopgdMineFragment utopgdMineFragment = null;
	public static final String MINEACTION = "com.belvaro.idiaa.fragment.MineFragment.update";
	public static final String MINEACTION_LOGINOUT = "com.belvaro.idiaa.fragment.MineFragment.updateByLoginOut";
	public static final String SHOPACTION = "com.belvaro.idiaa.activity.Shops.update";
	public static final String  FOREMANACTION = "com.belvaro.idiaa.activity.ForemanInfo.update";
	public static final String  WORKERACTION = "com.belvaro.idiaa.activity.WorkerInfo.update";
	public static final String  AUTOLOGIN = "com.belvaro.idiaa.activity.MainActivity.autoLogin";
	public static final String ISFROM_SERVICE = "isfrom_service";
	public static final String ISFROM_SERVICE_DESC = "isfrom_service_desc";
	public static final String ISFROM_GOODS = "isfrom_goods";
	public static final String ISFROM_GOODS_DESC = "isfrom_goods_desc";

	ImageView mine_imageView;
	ImageView mimageView_back;

	/**
	 * Action the closeReceiver listens for; the receiver is registered in initView and
	 * unregistered in onDestroy.
	 */
	private  String CLOSE_MENU_ACTION = "android.close.menu";
	LinearLayout freeOofferLayout;
	public static final String projectName = "belvaro";
	
	//百度地图相关初始化
	 MapView mMapView;  
	 BaiduMap mBaiduMap;
	 Button _btn_workerType;
	  InfoWindow mInfoWindow;
	  /**
	   * Screen size in pixels, filled in onCreate before initView; the map-loaded callback reads
	   * height to place the scale control.
	   */
	  int width;
	  int height;
	  Button requestLocButton;
	  /**
	   * Stays true until the first location fix; until then updateMapState never disables queries,
	   * whatever the zoom.
	   */
	  boolean isFirstLoc = true; // 是否首次定位
      LocationClient mLocClient;
      String phoneNumber;
      Projection projection;
	  /**
	   * These four corner values are overwritten on each projectionResult call with the top-left
	   * and bottom-right coordinates of the map view.
	   */
	  double userLongitudeLeft;
	  double userLatitudeLeft;
	  double userLongitudeRight;
	  double userLatitudeRight;
	  String villageName;
	  LocationClientOption option = null;
	  ArrayList<JobScope> listJobScope;
	  /**
	   * Most recently built marker options from initOverlay.
	   */
	  MarkerOptions marker;
	  /**
	   * Position of the first location fix; later calls to initMyLocation animate back to it once
	   * the location client exists.
	   */
	  LatLng latLng;
	  public MyLocationListenner myListener = new MyLocationListenner();
	  int  jobScopeId = -1;		
	  LocationManager  mLocationManager;
	  RadioGroup.OnCheckedChangeListener radioButtonListener;
	  /**
	   * While true, every location fix triggers a site query; the first reply, success or failure,
	   * clears it, and from then on queries come only from map-status changes.
	   */
	  boolean isFirstGetData = true;
	  /**
	   * Set by updateMapState; false when zoom is below 13 after the first fix, which stops
	   * map-status changes from querying sites.
	   */
	  boolean isEnabled = true;
	  boolean isFirstShowAd = true;
	  /**
	   * Gates the network request in projectionResult; set by initMyLocation and by the GPS
	   * settings observer.
	   */
	  boolean isGpsOpen;
	  EmptyView emptyView = null;
      private   ImageCycleView mAdView;
	  /**
	   * Ad entries from the latest successful site query; mImageUrl is filled in the same order,
	   * so a carousel position maps to the same entry in both.
	   */
	  private   List<GdActivityBean>    mAdlist = null;
	  /**
	   * Replaced on each successful site query; showSites and the site carousel listener index
	   * into it.
	   */
	  List<ForemanSites>   sitesesList ;//查询后获得的工地list
	  private   SitesImageCycleView  siteView;
	  private   ArrayList<String>       mImageUrl = null;
	  
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

	        @Override
	        public void onImageClick(int position, View imageView) {
	        	// The modulo keeps the index in range for any non-negative position, e.g. position
	        	// 5 with 3 ads reads entry 2.
	        	Log.e("ImageCycleViewListener", "gdpath onImageClick=======" + mAdlist.get(position % mAdlist.size()).getGdPath());
	            Intent intent = new Intent(UTopgdMainActivity.this, UTopWebPage.class);
	            intent.putExtra("url", mAdlist.get(position % mAdlist.size()).getGdPath());
	            intent.putExtra("title", "活动");
	            startActivity(intent);
	        }
	    };
	    LinearLayout free_LinearLayout;
	    ForemanSites  foremanSites;
	    
		/**
		 * 工地点击后
		 */
	    private    SitesImageCycleView.ImageCycleViewSiteListener mSiteCycleViewListener = 
				new SitesImageCycleView.ImageCycleViewSiteListener(){

					@Override
					public void onImageClick(int position, View imageView) {
						// The position is used as a direct index into sitesesList, the same list
						// showSites hands to siteView. The chosen site is kept in the shared
						// foremanSites field before it is passed on as a Serializable extra
						// together with its id as a string.
						foremanSites = sitesesList.get(position);
						  Intent intent = new Intent();
						  intent.setClass(UTopgdMainActivity.this, UTopgdDesc.class);
						  Bundle bundle = new Bundle();
						 bundle.putSerializable("foremanSites", foremanSites);
						 bundle.putString("foremanSitesId", ""+foremanSites.getForemanSitesId());
						 intent.putExtras(bundle);
						 startActivity(intent);
						MobclickAgent.onEvent(mContext, "Click_gd_detail");
					}
			};

		    /**
		     * 判断网络状态
		     * @return true or false
		     */
			public static boolean checkNetState(){
				// 判断网络
				if(NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()){
					// Reports a network when NetState says either Wi-Fi or mobile data is active.
					return  true;
				}else{
					return  false;
				}
			}

		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		    	super.onCreate(savedInstanceState);
		        /* 不显示标题栏 */
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        // requestWindowFeature must run before setContentView, and the layout must be set
		        // before initView looks up any view.
		        setContentView(R.layout.utopgd_main);  

				//本地统计访问量和客户人数
				SharedPreferencesConfig.saveVisitTime(this);
				ControllerCustomerNumber.getInstance(this).init();

		         // Must be set before initView, which registers closeReceiver through mContext and
		         // may build a dialog and toasts with it in initMyLocation.
		         mContext = this;
			     SwitchLayout.getSlideFromBottom(UTopgdMainActivity.this, false, null);

		         DisplayMetrics dm = new DisplayMetrics();   
				//取得窗口属性   
				 getWindowManager().getDefaultDisplay().getMetrics(dm);   
				 //窗口的宽度   
				 width = dm.widthPixels;    
				 //窗口高度   
				 height = dm.heightPixels;    
		        // Order matters: initEvents attaches listeners to mDrawerLayout, mine_imageView
		        // and freeOofferLayout, which only initView assigns.
		        initView();
				initEvents();
		        initData();
		        initUrls();
		        // The observer watches the allowed-location-providers setting so that turning GPS
		        // on restarts location; it is unregistered in onDestroy.
		        initQueryFBPhoneNumber();
				//gps 状态监听
				getContentResolver().registerContentObserver(
						Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
						false, mGpsMonitor);
	  }
	

	  
	  /**
	   * The right drawer is kept locked closed everywhere else, so it opens only through this
	   * call. Unlocking here lets the user drag it while it is open, and onDrawerClosed locks it
	   * again. The transparent scrim leaves the content undimmed beside the menu.
	   */
	  public void OpenRightMenu(View view)
	  {
		  
		  mDrawerLayout.openDrawer(Gravity.RIGHT);
		    
		    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
		    
		    mDrawerLayout.setScrimColor(Color.TRANSPARENT);//设置是否已出现默认的加黑色蒙版
		  
	  }
	  
	
		/**
		 * Installs the drawer animation and the click handlers for the menu and free-offer views.
		 */
		private void initEvents() {
			
			mDrawerLayout.setDrawerListener(new  DrawerLayout.DrawerListener() {
				
				@Override
				public void onDrawerStateChanged(int newState) {

				}
				
				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {
					
					View mContent = mDrawerLayout.getChildAt(0);
					View mMenu = drawerView;
					// slideOffset runs from 0 (closed) to 1 (open), so scale runs from 1 to 0.
					// rightScale is 1.0 closed, 0.9 half open and 0.8 fully open.
					float scale = 1- slideOffset;
					float rightScale = 0.8f + scale * 0.2f;
					
					// Only a drawer tagged "LEFT" gets the zooming menu; every other drawer, the
					// right menu included, takes the else branch.
					if(drawerView.getTag().equals("LEFT"))
					{
						// The menu grows from 0.7 to 1.0 and fades in from alpha 0.6 to 1.0 as the
						// drawer opens, while the content slides right by the menu width times the
						// offset.
						float leftScale = 1- 0.3f * scale;
						
						ViewHelper.setScaleX(mMenu,leftScale);
						ViewHelper.setScaleY(mMenu,leftScale);
						ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1-scale));
						ViewHelper.setTranslationX(mContent, 
								mMenu.getMeasuredWidth() * (1- scale));
						
						
						// Pivoting the content on its left edge at mid-height makes it shrink
						// toward the side away from the menu.
						ViewHelper.setPivotX(mContent,0);
						ViewHelper.setPivotY(mContent,
										mContent.getMeasuredHeight() /2);
						mContent.invalidate();
						ViewHelper.setScaleX(mContent, rightScale);
						ViewHelper.setScaleY(mContent, rightScale);
						
					}else {
						
						// For the right drawer the content moves left by the menu width times the
						// offset, and it is pivoted on its right edge so its shrinking edge stays
						// beside the opening menu.
						ViewHelper.setTranslationX(mContent,
								-mMenu.getMeasuredWidth() * slideOffset);
						ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
						ViewHelper.setPivotY(mContent,
								mContent.getMeasuredHeight() /2);
						mContent.invalidate();
						ViewHelper.setScaleX(mContent, rightScale);
						ViewHelper.setScaleY(mContent, rightScale);
						
					}
					
				}
				
				@Override
				public void onDrawerOpened(View drawerView) {

					}
				
				@Override
				public void onDrawerClosed(View drawerView) {
					// Relocking on close means a swipe cannot reopen the menu; only OpenRightMenu
					// can.
					mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
							Gravity.RIGHT);
					
				}
			});
			
			mine_imageView.setOnClickListener(this);
			freeOofferLayout.setOnClickListener(this);
		}

	    /**
	     * Looks up views, attaches the menu fragment and the map listeners, starts location and
	     * registers the close-menu receiver.
	     */
	    private void initView() {
	    	mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);

	    	// Starts locked so the right menu cannot be swiped open; OpenRightMenu unlocks it.
	    	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
	    			Gravity.RIGHT);
		    mine_imageView = (ImageView) findViewById(R.id.mine_imageView);
	    	freeOofferLayout = (LinearLayout) findViewById(R.id.free_offer_layout);
	    	findViewById(R.id.free_home_layout).setOnClickListener(this);
	    	findViewById(R.id.decoration_loan_layout).setOnClickListener(this);

			findViewById(R.id.com_service_im).setOnClickListener(this);
			findViewById(R.id.back_begin_im).setOnClickListener(this);

	    	 // The menu fragment receives the drawer layout and is added to the right-menu
	    	 // container under the tag "UtopgdMineFragment".
	    	 utopgdMineFragment = new UtopgdMineFragment(mDrawerLayout);
	    	 FragmentManager fragmentManager = getSupportFragmentManager();
			  fragmentManager.beginTransaction().add(R.id.id_right_menu, utopgdMineFragment,
										"UtopgdMineFragment").commit();
			  
			  
			    
		       mMapView = (MapView)findViewById(R.id.bmapView);
		   	   mBaiduMap = mMapView.getMap();
			   mMapView.showZoomControls(false);
				mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

					@Override
					public void onMapLoaded() {
						// Integer division runs first: with height 1920 the scale control sits at
						// y = 1920/8*6 = 1440, three quarters down the screen.
						mMapView.setScaleControlPosition(new Point(30,height/8*6));

					}
				});
			   mBaiduMap.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
				
				@Override
				public void onMapDoubleClick(LatLng point) {
					// A double tap only rechecks the zoom limit; it does not query sites itself.
					updateMapState();
				}
			});
			   
			   
			   mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
				
				@Override
				public void onMapStatusChangeStart(MapStatus status) {
								
				}
				
				@Override
				public void onMapStatusChangeFinish(MapStatus status) {
						
					Log.e("UtopgdMianActivty", " onMapStatusChangeFinish =====" + " isEnabled==" + isEnabled );						
		
					// updateMapState must run first so isEnabled reflects the new zoom before
					// deciding whether to query; at zoom 12 after the first fix no request is
					// sent.
					updateMapState();
					if (isEnabled) {		
						projectionResult();
					}				
					
				}	
				
				@Override
				public void onMapStatusChange(MapStatus status) {
					
				}
			   });
			   
				mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
	
				@Override
				public boolean onMarkerClick(Marker clickedMarker) {			
					// A marker tap fills the site carousel and selects the site at that marker's
					// position.
					showSites(clickedMarker);
				return false;
				}
			});
				
				
				mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
					@Override
					public boolean onMapPoiClick(MapPoi mapPoi) {
						return false;
					}
					@Override
					public void onMapClick(LatLng point) {
							// A tap on empty map hides the site carousel and brings back the
							// free-offer bar.
							hideSites();
					}
				});
			   mLocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			   
				 // Any exception while starting location is turned into a toast, so the screen
				 // still opens without a position.
				 try {
		   			initMyLocation();
		   		} catch (Exception e) {
		   			Util.toastMessage(UTopgdMainActivity.this,  "抱歉,无法定位.");
		   		}
	
				//活动广告view和工地view
				mImageUrl = new ArrayList<String>();			
				mAdView = (ImageCycleView) findViewById(R.id.ad_view);
				siteView = (SitesImageCycleView) findViewById(R.id.site_view);
				free_LinearLayout = (LinearLayout) findViewById(R.id.free_LinearLayout);

				IntentFilter filter = new IntentFilter();
				filter.addAction(CLOSE_MENU_ACTION);
				mContext.registerReceiver(closeReceiver, filter);

				//隐藏百度地图的logo或缩放控件
				View child = mMapView.getChildAt(1);
				if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
					child.setVisibility(View.INVISIBLE);
				}
		   }


		/**
		 * Also run again by closeReceiver, so each step must be safe to repeat; folders are
		 * created only when missing. images is created before images/screenshots because
		 * File.mkdir builds just one level.
		 */
		private void initData() {
			//SD卡路径，存放文件使用
			File file_project = new File(FILE_LOCAL,"images");
			File file_screen = new File(FILE_LOCAL,"images/screenshots");
			
			if (!file_project.exists()) {
				file_project.mkdir();
			}
			if (!file_screen.exists()) {
				file_screen.mkdir();
			}

			tOperateTypeOperator = new TOperateTypeOperator(this);
			
			DisplayMetrics dm = new DisplayMetrics();     
			this.getWindowManager().getDefaultDisplay().getMetrics(dm); 
			int width = dm.widthPixels;    
			int height = dm.heightPixels;   
			// Publishes the screen size through the ProjectConfig singleton for use elsewhere.
			ProjectConfig.getInstence().setWidth(width);
			ProjectConfig.getInstence().setHeight(height);
			UILApplication.getInstance().addActivity(this);

			//记录应用已启动过
			SharedPreferencesConfig.saveTheAppFirst(this, 1);
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			super.onWindowFocusChanged(hasFocus);
			// Runs only on the first gain of focus. Operate types are fetched, logs upload on a
			// background thread, and the login flag is reset before AutoLogin signs in again.
			if (hasFocus && isFrist) {
				isFrist = false;
		        saveOperateType();
		        //上传日志
		        new Thread(new UploadLogsThread(mContext)).start();
				ProjectConfig.getInstence().setLogin(false);

				new AutoLogin(this, 0).signIn();
			}
		}

		@Override
		protected void onDestroy() {
			// The GPS observer registered once in onCreate is removed here, so it hears a change made
			// in the GPS settings while this screen is stopped.
			unregisterReceiver(closeReceiver);
			ImageLoader.getInstance().stop();
			// The location client exists only if initMyLocation got as far as starting it.
			if(mLocClient != null){
				mLocClient.stop();
			}
			if (mBaiduMap != null) {
				mBaiduMap.setMyLocationEnabled(false);
				// mMapView is nulled after its destroy, so MyLocationListenner's null check drops
				// any fix that arrives later.
				mMapView.onDestroy();
				mMapView = null;
			}
			//注销gps状态监听
			getContentResolver().unregisterContentObserver(mGpsMonitor);
			super.onDestroy();
		}

		/**
		 * The body is empty and does not call super, so nothing is written to outState.
		 */
		@Override
		protected void onSaveInstanceState(Bundle outState) {
		}
		
		  public void onConfigurationChanged(Configuration newConfig) {
	    	    super.onConfigurationChanged(newConfig);
	    	}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// First back press: set isExit, show a toast, clear the flag after 2000 ms and consume
			// the key. Second press within that window: call UILApplication exit, then fall
			// through to the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(!isExit){
					isExit = true;
					Util.toastMessage(this, mContext.getString(R.string.press_exit));
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							isExit = false;
						}
					}, 2000);
				return false;
				}else {
					UILApplication.getInstance().exit();
				}
			}
			return super.onKeyDown(keyCode, event);
		}

	
	    @Override 
		protected void onPause() { 
	        // Forwards the pause to the map view only when the map was created.
	        if(mBaiduMap!=null) 
	                    mMapView.onPause(); 
		     super.onPause(); 
	         MobclickAgent.onPageEnd("SplashScreen");
			 MobclickAgent.onPause(this);
	    } 
	    
	    
	    @Override 
		protected void onResume() { 
		 if(mBaiduMap!=null) 
		            mMapView.onResume(); 
		     super.onResume(); 
		     MobclickAgent.onPageStart("SplashScreen"); 
		     MobclickAgent.onResume(this);
		}
			
		/**
		 * Loads server URLs into ProjectConfig. The reply is parsed with Gson; a null reply or
		 * missing URL block returns early, and the values are stored only when resCode is 102541.
		 * Any exception is printed, and a failed request is ignored.
		 */
		private void initUrls() {
			HttpInterfaceImpl.getInstance().getAccessInterfaceUrl(mContext, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						RespUrls respUrls = new Gson().fromJson(responseInfo.result, RespUrls.class);
						if (respUrls == null || respUrls.getAccessInterfaceUrl() == null) {
							return;
						}
						AccessInterfaceUrl accessInterfaceUrl = respUrls.getAccessInterfaceUrl();
						Log.e("UtopMainActivity", "initUrls()======"+responseInfo.result);
						int resCode = respUrls.getResCode();
						if (resCode == 102541) {
							String xzxUrl = accessInterfaceUrl.getXzxUrl();
							String checkVersionUrl = accessInterfaceUrl.getCheckVersionUrl();
							String hostNameShop = accessInterfaceUrl.getHostNameShop();
							ProjectConfig.getInstence().setXzxUrl(xzxUrl);
							ProjectConfig.getInstence().setUpdateUrl(checkVersionUrl);
							// The shop URLs are built by appending fixed paths to hostNameShop,
							// e.g. host H gives H/utopMall/wap/shop/index.
							ProjectConfig.getInstence().setWapIndexUrl(hostNameShop+"/utopMall/wap/shop/index");
							ProjectConfig.getInstence().setWapShopUrl(hostNameShop+"/utopMall/wap/shop/toShop");
							ProjectConfig.getInstence().setWapGoodsUrl(hostNameShop+"/utopMall/wap/goods/detail");
							ProjectConfig.getInstence().setWapCommentsUrl(hostNameShop+"/utopMall/wap/goods/comment");
							// Broadcast only after the URLs are stored, so anything reacting to it
							// reads the new update URL.
							Intent it = new Intent("android.version.update");
							getApplicationContext().sendBroadcast(it);
							SharedPreferencesConfig.getTheAppFirst(getApplicationContext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			});
		}

		/**
		 * Replaces the stored operate-type table with the server list. Only resCode 10250 is
		 * handled; each list element is read as an int id with an empty name. The old rows are
		 * deleted only after the whole array parses, so a JSON error leaves the table unchanged.
		 */
		private void saveOperateType() {
			HttpInterfaceImpl.getInstance().getOperateType(mContext, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String messageString = new String(responseInfo.result);
					try {
						JSONObject jObject = new JSONObject(messageString);
						int resCode = jObject.getInt("resCode");
						if (resCode == 10250) {
							JSONArray logtype = jObject.getJSONArray("list");
							ArrayList<TOperateType> list = new ArrayList<TOperateType>();
							for (int i = 0; i < logtype.length(); i++) {
								TOperateType tOperateType = new TOperateType();
								int id = logtype.getInt(i);
								tOperateType.setID(id);
								tOperateType.setName("");
								list.add(tOperateType);
							}
							tOperateTypeOperator.deleteOperateType();
							tOperateTypeOperator.add(list);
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

		  private  BroadcastReceiver closeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Runs initData again and closes the right menu.
					if (intent.getAction().equals(CLOSE_MENU_ACTION)) {
						//重新初始化数据并关闭menu菜单
						initData();
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
						Log.e("UtopgdMineFragment", "updateInfoReceiver===");
					}
				}
			};
			
		  /**
		   * Creates the EmptyView on first use and returns its contentView on every call.
		   */
		  public View getEmptyView(){
			  if(emptyView  == null){
				  emptyView = new EmptyView(this);
			  }
			  return  emptyView.contentView;
		  }
		  
		  
		  
		   public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// -1 is Activity.RESULT_OK; any other result, including a return from the GPS
				// settings screen, is ignored.
				if (resultCode ==   -1) {
					Util.dismissDialog();
					switch (requestCode) {
					case 10003:
						Intent loginToRenovationInfo = new Intent(mContext,UtopRenovationInfo.class);
						mContext.startActivity(loginToRenovationInfo);
						break;
					case 10004:
						Intent intentBudget=new Intent(mContext,UTopZXYSActivity.class);
						mContext.startActivity(intentBudget);
						break;
					case 10005:
						Intent intentMessage=new Intent(mContext,UtopMsg.class);
						mContext.startActivity(intentMessage);
						break;
					case 10006:
						Intent intentFeedback=new Intent(mContext,FeedbackActivity.class);
						mContext.startActivity(intentFeedback);
						break;
					case 10007:
						Intent intentUTopUpdatePassword=new Intent(mContext,UTopUpdatePassword.class);
						mContext.startActivity(intentUTopUpdatePassword);
						break;
					case 10008:
						// Request 10008 expects the returned data to carry a Serializable
						// "userInfo", which is passed on to the user-info screen.
						UserInfo userInfo = (UserInfo) data.getSerializableExtra("userInfo");
						Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
						intent.putExtra("userInfo", userInfo);
						mContext.startActivity(intent);
						break;
					}
				}
			}
		   
		  @Override
		public void onClick(View v) {
			  // One Intent serves every branch; the three service entries differ only in
			  // serviceType, which is 0, 1 or 3.
			  Intent intent = new Intent();
			  	switch (v.getId()) {
					case R.id.mine_imageView:
						OpenRightMenu(v);
						MobclickAgent.onEvent(UTopgdMainActivity.this, "Clike_me");
						break;
					case R.id.free_home_layout:
						intent.putExtra("serviceType", 0);
						intent.setClass(UTopgdMainActivity.this,UtopFreeOfferActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(mContext, "Click_yf");
						break;
					case R.id.free_offer_layout:
						intent.putExtra("serviceType", 1);
						intent.setClass(UTopgdMainActivity.this,UtopFreeOfferActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(mContext, "Click_gd");
						break;
					case R.id.com_service_im:
						// Dialing starts only when a complaint number was saved by
						// initQueryFBPhoneNumber. ACTION_DIAL opens the dialer with the number
						// filled in and does not place the call.
						String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(this);
						if (!TextUtils.isEmpty(fbPhoneNumber)) {
							UILApplication.logOperator.add(new TLog("投诉,拨打电话.", "22", DoDate.getLocalTime()));
							Intent lxkfIntent=new Intent();
							lxkfIntent.setAction(Intent.ACTION_DIAL);
							lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
							startActivity(lxkfIntent);
						}
						break;
					case R.id.back_begin_im:
						try {
							// Re-running initMyLocation recenters the map on the first fix once
							// the location client exists.
							initMyLocation();
						} catch (Exception e) {
							Util.toastMessage(this, "抱歉,无法定位.");
						}
						break;
					case R.id.decoration_loan_layout:
						intent.putExtra("serviceType", 3);
						intent.setClass(UTopgdMainActivity.this,UtopFreeOfferActivity.class);
						startActivity(intent);
						MobclickAgent.onEvent(mContext, "Click_dk");
						break;
					default:
						break;
				}
			  
		  	}

			/**
			 * 获取投诉电话号码
			 */
			private void initQueryFBPhoneNumber() {
				// The number is saved only when resCode is 10361 and the value is non-empty, so an
				// empty reply keeps the earlier number. Parse errors and failed requests are
				// silently ignored.
				HttpInterfaceImpl.getInstance().queryFBPhoneNumber(mContext, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject = new JSONObject(responseInfo.result);
							int resCode = jObject.getInt("resCode");
							if(resCode == 10361){
								String fbPhoneNumber = jObject.getString("fbPhoneNumber");
								if(!TextUtils.isEmpty(fbPhoneNumber)){
									SharedPreferencesConfig.saveCSPhone(mContext, fbPhoneNumber);
								}
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
			}
		  
		   /**
		    * Enforces the zoom limit. After the first fix, zoom below 13 disables querying, clears
		    * all markers and shows a toast; zoom 13 or more re-enables it. Before the first fix it
		    * always enables, e.g. zoom 12 then still leaves isEnabled true.
		    */
		   private void updateMapState() {
				
				MapStatus ms = mBaiduMap.getMapStatus();
				
				//这个是地图的当前状态
				if (ms != null) {
					if (ms.zoom < 13 && !isFirstLoc) {
						isEnabled  = false;
						clearOverlay();
						Util.toastMessage(UTopgdMainActivity.this, "比例尺已超过2公里,无法查询更多." );
					}else {
						isEnabled  = true;
					
					}
				}
			}
		  /**
		   * Needs Wi-Fi or mobile data, or it only shows a toast. If GPS is off it shows a dialog
		   * that leads to the settings screen and moves the map to the last saved position. If GPS
		   * is on it starts the location client once and later just animates to latLng.
		   */
		  private void initMyLocation(){
				if(NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()){ // 判断网络
					if(!PhoneConfig.isGPSOPen(UTopgdMainActivity.this)){
						isGpsOpen = false;
						//弹框
						BELVARODialog dialog = new BELVARODialog(mContext);
						dialog.ShowDialog(R.layout.layout_dialog1, "", mContext.getString(R.string.nolocation_open_gps), openGps);
						
						//地图移动到当前上次显示位置
					    String latitude = PreferencesUtils.getString(mContext, ConstantsUtils.CURRLATITUE , "");
					    String longitude = PreferencesUtils.getString(mContext, ConstantsUtils. CURRLONGITUDE, "");
					    
					    // Both stored strings must be non-empty; they were written by the first
					    // location fix and are parsed back with Double.valueOf.
					    if(latitude.length()>0 && longitude.length()>0){
					    	
							// 设置经纬度，移动到对应位置
							LatLng  latLng;
							 double mLatitude = Double.valueOf(latitude);
							 double mLongitude = Double.valueOf(longitude);
							Log.e("UtopgdmainActivity", " initMyLocation latitude===" + latitude );
							latLng = new LatLng(mLatitude, mLongitude);
							MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
							// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
							MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
									.newMapStatus(mMapStatus);
							mBaiduMap.animateMapStatus(mMapStatusUpdate);
					    }
					}else{
						isGpsOpen = true;
						// The client is created only once, asking for bd09ll coordinates and a fix
						// every 1000 ms. Later calls reuse latLng from the first fix, which
						// MyLocationListenner sets.
						if(mLocClient == null){
							
								mBaiduMap.setMyLocationEnabled(true);
								mLocClient = new  LocationClient(this);
								mLocClient.registerLocationListener(myListener);
								option = new  LocationClientOption();
								option.setOpenGps(true);
								option.setCoorType("bd09ll");
								option.setScanSpan(1000);
								mLocClient.setLocOption(option);
								mLocClient.start();
								
						}else {
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
							mBaiduMap.animateMapStatus(u);
						}
					}
		  		}else{
		  			Util.toastMessage(UTopgdMainActivity.this, "无网络连接,请连接WIFI或者GPRS.");
		  		}
			}
		  
		  /**
		   * Receives fixes from the location client and feeds them to the map.
		   */
		  public class MyLocationListenner implements BDLocationListener {
				@Override
				public void onReceiveLocation(BDLocation location) {
					//map view 销毁后不再处理新接收的位置
					if (location == null || mMapView == null){
						return;
					}

					// Accuracy and position come from the fix; the direction is fixed at 100.
					MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
					
					mBaiduMap.setMyLocationData(locData);
					
					// The first fix records the position in ProjectConfig and in preferences,
					// where initMyLocation reads it back when GPS is off, and centres the map at
					// zoom 16.
					if (isFirstLoc) {
						isFirstLoc = false;
						
						ProjectConfig.getInstence().setUserLatitude(location.getLatitude());

						ProjectConfig.getInstence().setUserLongitude (location.getLongitude());
						
						PreferencesUtils.putString(mContext, ConstantsUtils.CURRLATITUE, location.getLatitude()+"");

						PreferencesUtils.putString(mContext, ConstantsUtils.CURRLONGITUDE,location.getLongitude()+"");
						
						latLng = new LatLng(location.getLatitude(), location.getLongitude());
						
						MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
						
						MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
						
						mBaiduMap.animateMapStatus(mMapStatusUpdate);
						

						
						Log.e("UTopgdMainActivity", "getLatitude()===" + location.getLatitude() + "getLongitude()==" + location.getLongitude());
					}
					
					
					// Keeps querying on each fix until a site reply clears isFirstGetData.
					if (isFirstGetData) {  
						
							projectionResult();
					}
					
				}

				public void onReceivePoi(BDLocation poiLocation) {
				}
		    }
		  
		  /**
			 * 根据地图可见区域的左上、右下经纬度查询工地
			 */
			
			private void projectionResult() {
				
				// Turns the map view's top-left and bottom-right bounds into coordinates through
				// the map projection. All overlays are cleared first, even when isGpsOpen is false
				// and no request follows.
				if (mBaiduMap != null) {
					//地图view底部的屏幕坐标
					int b = mMapView.getBottom();
					//地图view顶部的屏幕坐标
					int t = mMapView.getTop();
					//地图view右边的屏幕坐标
					int r = mMapView.getRight();
					//地图view左边的屏幕坐标
					int l = mMapView.getLeft();
					projection = mBaiduMap.getProjection();
					// 返回屏幕坐标对应的地理坐标。
					if (projection != null) {
						
						clearOverlay();
						
						LatLng lt  = projection.fromScreenLocation(new Point(l, t));
						LatLng rb  = projection.fromScreenLocation(new Point(r, b));
						userLongitudeLeft = lt.longitude;
						userLatitudeLeft  = lt.latitude;
						userLongitudeRight =  rb.longitude;
						userLatitudeRight = rb.latitude;
						if (isGpsOpen)
							getListSites(lt.longitude, lt.latitude, rb.longitude, rb.latitude);
					}
				}
				
				
			}
			
			

			/**
			 * 获取工地信息
			 */

			private void getListSites(double userLongitudeLeft, double userLatitudeLeft, double userLongitudeRight,
									  double userLatitudeRight) {
					// The site carousel is hidden before the request, and it reappears only when a
					// marker is tapped.
					siteView.setVisibility(View.GONE);
					free_LinearLayout.setVisibility(View.VISIBLE);
				Map<String, String> params_body = new HashMap<String, String>();
				params_body.put("longitudeLeftUp",String.valueOf(userLongitudeLeft));
				params_body.put("latitudeLeftUp",String.valueOf(userLatitudeLeft));
				params_body.put("longitudeRightDown",String.valueOf(userLongitudeRight));
				params_body.put("latitudeRightDown",String.valueOf(userLatitudeRight));
				HttpInterfaceImpl.getInstance().getListSites(this,params_body, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Cleared on any reply, so location fixes stop triggering queries after
						// the first answer.
						isFirstGetData = false;

						String messageString = new String(responseInfo.result);
						Log.e("UtopGdMainActivity", "getListSites messageString===" + messageString );
						try {
							JSONObject  jObject = new JSONObject(messageString);
							int resCode = jObject.getInt("resCode");
							// Only resCode 102591 loads data; 10319 shows a failure toast, and
							// other codes change nothing but the flag above.
							if (resCode == 102591) {//服务器处理成功
								JSONArray foremanSitesesList = jObject.getJSONArray("foremanSiteses");
								JSONArray adjsonList = jObject.getJSONArray("gdActivities");
								sitesesList = JSONTools.getJSONToList(foremanSitesesList,
										ForemanSites.class);
								// Both ad lists are emptied before refilling so URLs from a
								// previous query never remain in the carousel.
								if(mAdlist != null){
									mAdlist.clear();
								}
								if(mImageUrl != null){
									mImageUrl.clear();
								}
								mAdlist = JSONTools.getJSONToList(adjsonList, GdActivityBean.class);

								if (sitesesList != null && sitesesList.size() > 0 ) {
									addSiteseToMap(sitesesList);
								}else {
									Util.toastMessage(UTopgdMainActivity.this, "当前地图视野内没有工地.");
									hideSites();
								}
								isFirstShowAd = true;
								if (mAdlist != null && mAdlist.size() > 0) {
									mAdView.setVisibility(View.VISIBLE);
									// setImageResources runs on every pass with the growing list;
									// the last call hands the carousel all URLs in the same order
									// as mAdlist.
									for (int i = 0; i < mAdlist.size(); i++){
										mImageUrl.add(mAdlist.get(i).getGdPicPath());
										mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
									}
								}else {
									mAdView.setVisibility(View.GONE);
								}
								isFirstShowAd = false;
							}else if (resCode == 10319) {//服务器处理失败
								Util.toastMessage(UTopgdMainActivity.this, "操作失败,请检查网络. ");
								hideSites();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}finally{
							// The dialog is dismissed whether parsing succeeds or throws.
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(UTopgdMainActivity.this, "请求失败,请检查网络... ");
						// A failed request also ends query-on-each-fix, so later queries come only
						// from map movement.
						isFirstGetData = false;
					}


				});
			}
			
			
			private    void addSiteseToMap(List<ForemanSites>  siteslist){
				
				for (ForemanSites foremanSites : siteslist) {
					// Adds one marker per site in list order.
					initOverlay(foremanSites);
				}
			}
			
			
			/**
			 * Builds a draggable marker at the site's coordinates, titled with the site id as a
			 * string, and adds it to the map.
			 */
			private void initOverlay(ForemanSites  foremanSites) {
				// 添加工地覆盖物

				LatLng point = new LatLng(foremanSites.getLatitude(),foremanSites.getLongitude());
				// 构建Marker图标
				BitmapDescriptor	bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_gongdi);
				// 构建MarkerOption，用于在地图上添加Marker
				marker = new MarkerOptions()
						.title(""+ foremanSites.getForemanSitesId())
						.position(point).icon(bdA).zIndex(9).draggable(true);
				// 在地图上添加Marker，并显示
				mBaiduMap.addOverlay(marker);
			}
			
			
			
			/**
			 * 显示点击的工地信息窗口
			 */
			private void showOverLay(Marker  clickedMarker) {
				String  sitesId=clickedMarker.getTitle();
				LatLng ll = clickedMarker.getPosition();
				for (ForemanSites foremanSites2 : sitesesList) {
					if (Integer.parseInt(sitesId) == foremanSites2.getForemanSitesId()) {
						foremanSites = foremanSites2;
					}
				}

				if (foremanSites != null ) {
					
					villageName = foremanSites.getVillageName();
					
					View shopmapwindow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.layout_workermapwindow, null);
	
					 TextView  textView = (TextView) shopmapwindow.findViewById(R.id.txt_shopName);
					 RatingBar  bar = (RatingBar) shopmapwindow.findViewById(R.id.ratingBar_worker);
	
					 textView.setText(villageName);
					 textView.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {
							 Intent intent = new Intent();
							 intent.setClass(UTopgdMainActivity.this, UTopgdDesc.class);
							 Bundle bundle = new Bundle();
							 bundle.putSerializable("foremanSites", foremanSites);
							 bundle.putString("foremanSitesId", ""+foremanSites.getForemanSitesId());
							 intent.putExtras(bundle);
							 startActivity(intent);
						 }
					 });
					 LatLng point = new LatLng(foremanSites.getLatitude(),foremanSites.getLongitude());
					// 创建InfoWindow ， 传入 view， 地理坐标， y 轴偏移量
					 mInfoWindow = new InfoWindow(shopmapwindow, point, -87);
					 
					if (villageName!= null && villageName.length() > 0) {
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
					// 将marker覆盖物 添加到地图上 ， 在地图上显示marker
					mBaiduMap.addOverlay(marker);
				}
				
			}

			
			/**
			 * Removes every overlay on the map, including all site markers, before the next query
			 * redraws them.
			 */
			public    void  clearOverlay() {
				//调用clear()方法 ， 清理所有覆盖物。 BaiduMap对象 和 MapView 对象都有clear()方法， 清理内容一致，请根据使用习惯选用。
				mBaiduMap.clear();
			}
			
			
			
			
			private  BELVARODialog.OnClickListener     openGps = new BELVARODialog.OnClickListener() {
				
				@Override
				public void execute(String strText) {
					// The result of the settings screen is not handled in onActivityResult; a GPS
					// change is picked up by mGpsMonitor instead.
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);//开启GPS设置界面
				}
			};




	//监听gps 开关状态
			private final ContentObserver  mGpsMonitor = new ContentObserver(new Handler(Looper.getMainLooper())) {
				
				@Override
				public void onChange(boolean selfChange) {
					super.onChange(selfChange);
					// This observer was built with a main-looper Handler, so onChange runs on the
					// main thread.
					boolean enabled = mLocationManager
							.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
					// Turning GPS on sets the flag and reruns initMyLocation, which starts the
					// location client if it has not started yet. Turning it off only clears the
					// flag, which stops projectionResult from sending requests.
					if (enabled) {
						isGpsOpen = true;
						try {
							// initMyLocation runs on the main thread, which it needs for the
							// toasts and dialog it may show.
							initMyLocation();
						} catch (Exception e) {
							Util.toastMessage(UTopgdMainActivity.this, "抱歉,无法定位.");
							Log.e("utopMainActivity", "exception" + e.getMessage());
						}
					}else {
						isGpsOpen = false;
					}
				}
			};
			
			
			/**
			 * Finds which site the marker belongs to by exact double comparison of the site
			 * coordinates with the marker position. The last match wins, and index 0 is used when
			 * nothing matches. It then shows the carousel in place of the free-offer bar.
			 */
			private void   showSites(Marker  clickedMarker) {
				int      currentPostion = 0;
				LatLng currLatLng = clickedMarker.getPosition();
				for(int i = 0; i< sitesesList.size();i++){
					if(sitesesList.get(i).getLatitude() == currLatLng.latitude
							&& sitesesList.get(i).getLongitude() == currLatLng.longitude){
						currentPostion = i;
					}
				}
				siteView.setImageResources(sitesesList, mSiteCycleViewListener, currentPostion);
				siteView.setVisibility(View.VISIBLE);
				free_LinearLayout.setVisibility(View.GONE);
				MobclickAgent.onEvent(mContext, "Click_gd");
			}
			
			/**
			 * Reverses showSites: hides the site carousel and shows the free-offer bar again.
			 */
			private  void  hideSites() {
				siteView.setVisibility(View.GONE);
				free_LinearLayout.setVisibility(View.VISIBLE);
			}

}
