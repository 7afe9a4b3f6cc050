/*
 * Shows one shop's position on a Baidu map, using the name, address, phone and coordinates passed
 * in the starting intent. It draws a marker and an info window with the address, and the window
 * dials the shop when a phone number is given. The map is set up in onCreate only when wifi or
 * GPRS is up and GPS is on; otherwise the map fields stay null, and the lifecycle methods check
 * for that. The my-location button starts a location client; its first fix stores the user's
 * coordinates in ProjectConfig, centres the map and starts a reverse geocode that fills
 * myLocation. The route buttons pass the shop data and myLocation to RoutePlanFragment, but only
 * once ProjectConfig holds positive user coordinates.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.NetState;
import com.belvaro.utopgd.util.PhoneConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 商家地图
 */
public class UTopShopMap extends Activity implements View.OnClickListener, OnGetGeoCoderResultListener
{
	//监听器
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Created on the first my-location press and stopped in onDestroy; it stays null until then.
	 */
	LocationClient mLocClient;
	LocationClientOption option;
	MapView mMapView ;
	/**
	 * Set only by initData; lifecycle methods use it as the flag that the map was set up.
	 */
	BaiduMap mBaiduMap ;
	//地址坐标转换
	LatLng point;
    // 定位相关
	boolean isFirstLoc = true;//是否首次定位
	//地址反向解析
	GeoCoder mSearch = null; 
	MarkerOptions marker;
	//控件
	TextView _txt_tuku_num;
	Button _btn_myLocation;
	//标记地图位置
	LatLng ll;
	
	//投影
	Projection projection ;
	
	//返回按钮
	ImageView mimageView_back;
    Button requestLocButton ;
    
    /**
     * Copied from the starting intent's extras in onCreate; shopAddress is never null after that.
     */
    String shopName,shopAddress,shopPhone,shopLatitude,shopLongitude;
    
    /**
     * Filled by the reverse-geocode callback and passed to the route screen; it can still be null
     * when a route button is pressed.
     */
    String myLocation;// 我的位置
    
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    InfoWindow mInfoWindow;
    
    Button _btn_buxing,_btn_gongjiao,_btn_jiache;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utop_layout_shopmap);
        // 添加日志
		UILApplication.logOperator.add(new TLog("商家地图.", "26", DoDate
				.getLocalTime()));

        shopName  = getIntent().getStringExtra("shopName");
        // A null address becomes the fixed placeholder text, so the info window and route intent
        // never get null.
        shopAddress = getIntent().getStringExtra("shopAddress")==null?"暂无":getIntent().getStringExtra("shopAddress");
        shopPhone = getIntent().getStringExtra("shopPhone");
        shopLatitude = getIntent().getStringExtra("shopLatitude");
        shopLongitude = getIntent().getStringExtra("shopLongitude");
        
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		_btn_myLocation = (Button) findViewById(R.id.btn_myLocation);
		_btn_myLocation.setOnClickListener(this);
		_btn_jiache = (Button) findViewById(R.id.btn_jiache);_btn_jiache.setOnClickListener(this);
		_btn_buxing = (Button) findViewById(R.id.btn_buxing);_btn_buxing.setOnClickListener(this);
		_btn_gongjiao = (Button) findViewById(R.id.btn_gongjiao);_btn_gongjiao.setOnClickListener(this);
		
		try {
			if (NetState.getInstance().isWifiState()
					|| NetState.getInstance().isGprsState()) {
				if (PhoneConfig.isGPSOPen(this)) 
				{
					// If either coordinate extra is missing or not a number, Double.valueOf
					// throws, the catch shows its toast and the map is left uninitialised.
					point =new LatLng(Double.valueOf(shopLatitude),Double.valueOf(shopLongitude));
					initData();
				} 
				else 
				{
					Util.toastMessage(this, "GPS未开启,无法定位.");
				}
			} 
			else 
			{
				Util.toastMessage(this, "无网络连接,请连接WIFI或者GPRS.");
			}
		} 
		catch (Exception e) 
		{
			Util.toastMessage(this, "抱歉,无法定位.");
		}
		
		
        
        
    }

	private void initData() 
	{
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		//地址反向解析
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_clhdw2x);
        // The marker stays at the shop's coordinates; point is also used as the first camera
        // target.
        marker = new MarkerOptions()
        .position(point)
        .icon(bdA).zIndex(9).draggable(true);


        //加载布局
		View shopmapwindow = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_shopmapwindow, null);
		LinearLayout _linearLayout_shop = (LinearLayout) shopmapwindow.findViewById(R.id.relativeLayout_shop);
        ViewGroup.LayoutParams lp = _linearLayout_shop.getLayoutParams();
		// Width and height are in pixels and are fixed before fromView turns the layout into a
		// bitmap.
		lp.width=200;
		lp.height=150;
		_linearLayout_shop.setLayoutParams(lp);
		//名字
		TextView textView = (TextView) shopmapwindow.findViewById(R.id.txt_shopName);
		// Four spaces are appended after the address text.
		textView.setText(new StringBuilder(shopAddress).append("    ").toString());
				
				
		
		ImageButton _btn_call = (ImageButton) shopmapwindow.findViewById(R.id.btn_call);
		// The call button is only a visual cue: dialing is wired to a click anywhere on the info
		// window, not to this button.
		if(shopPhone!=null && shopPhone.length()>0)
		{
			_btn_call.setVisibility(View.VISIBLE);
			//点击打电话
			listener = new InfoWindow.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick() {
					Intent intent = new Intent();
					// ACTION_DIAL opens the dialer with the number filled in rather than calling
					// directly. For example, phone 12345 gives the data "tel:12345".
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+shopPhone));
					startActivity(intent);
				}
			};
			
		}
		else
		{
			_btn_call.setVisibility(View.GONE);
			// With no phone number the info window gets no click listener, so tapping it does
			// nothing.
			listener=null;
		}
		
		
		
		
		// This local ll shadows the field ll, which holds the user's position; the field is not
		// changed here.
		LatLng ll = marker.getPosition();
		// The info window is anchored at the marker's position with a vertical offset of -87
		// pixels.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(_linearLayout_shop), ll, -87, listener);
		// The window is always built, but it is shown only when a shop name was passed.
		if(shopName!=null && shopName.length()>0)
		{
			//商家地图
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
		
		
        mBaiduMap.addOverlay(marker);
        
		// Zoom level 17 is used both here and when centring on the user's first fix.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17f).build();
		//设置地图的中心坐标和级别
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
		
		//查询我的位置
		getGeoCoder();
		
		
	}
    /**
     * 一定在activity生命周期中管理mapview 的实例。
     */
    @Override
    protected void onPause() 
    {
        // mMapView and mBaiduMap are assigned together in initData, so checking one covers both.
        if(mBaiduMap != null)
        {
        	mMapView.onPause();
        }
        super.onPause();
        // Analytics records this screen under the page name "SplashScreen".
        MobclickAgent.onPageEnd("SplashScreen"); 
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        if(mBaiduMap != null)
        {
        	mMapView.onResume();
        }
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); 
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if(mBaiduMap != null) 
        {
        	mBaiduMap.setMyLocationEnabled(false);
        	mMapView.onDestroy();
            // Nulling the view makes the location listener ignore fixes that arrive after
            // destruction.
            mMapView = null;
        }
        super.onDestroy();
    }
    @Override
	public void onGetGeoCodeResult(GeoCodeResult result) 
    {
	}
    /**
     * 获得详细地址
     */
    @Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) 
    {
    	// On failure myLocation keeps its previous value, which may be null.
    	if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) 
        {
    		Util.toastMessage(this, "抱歉，未能找到结果.");
        } 
    	else 
        {
        	//我的位置
        	myLocation = new StringBuilder(String.valueOf(result.getAddressDetail().district)).append(result.getAddressDetail().street).append(result.getAddressDetail().streetNumber).toString();
        }
	}
	/**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener 
    {
        @Override
        public void onReceiveLocation(BDLocation location) 
        {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            ///设置定位图标
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Runs on every fix, which arrives about once a second, so the location dot keeps
            // moving.
            mBaiduMap.setMyLocationData(locData);
            // isFirstLoc is never reset, so this block runs once per activity instance; later
            // presses re-centre through setLocation.
            if (isFirstLoc) 
            {
                isFirstLoc = false;
                //经纬度
                ProjectConfig.getInstence().setUserLatitude(location.getLatitude());
                ProjectConfig.getInstence().setUserLongitude(location.getLongitude());
                //我的位置
                ll = new LatLng(location.getLatitude(), location.getLongitude());
        		MapStatus mMapStatus = new MapStatus.Builder().target(ll).zoom(17f).build();
        		//设置地图的中心坐标和级别
        		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        		mBaiduMap.animateMapStatus(mMapStatusUpdate);
        		
                // Geocodes only if no address was obtained earlier, for example by the call in
                // initData.
                if(myLocation==null || myLocation.length()==0)
                {
                	//查询我的位置
                	getGeoCoder();
                }
                
            }
        }
        
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * Assigned in initData and handed to the InfoWindow there.
     */
    InfoWindow.OnInfoWindowClickListener listener = null;

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) {
		
		case R.id.imageView_back:
			//返回
			finish();
			break;
        // Route codes are passed as routePlanID: 2 for driving, 3 for walking, 1 for bus.
        case R.id.btn_jiache://驾车
            toRoutePlanFragment(2, "路径规划");
            break;
		case R.id.btn_buxing://步行			
			toRoutePlanFragment(3, "路径规划");
	        break;
		case R.id.btn_gongjiao://公交
			toRoutePlanFragment(1, "路径规划");
	        break;
		case R.id.btn_myLocation://定位
			setLocation();
			break;
	
	
		default:
			break;
		}
	}
	 /**
     * 手动定位
     */
    private void setLocation() 
    {
		if(NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState())
		{
			if(PhoneConfig.isGPSOPen(this)) 
			{
     			  // 开启定位图层
				try 
				{
						// The first press creates and starts the client. Later presses only
						// animate back to the last first-fix position in ll.
						if(mLocClient == null)
						{
							// Enables the my-location layer so setMyLocationData in the listener
							// is drawn.
							mBaiduMap.setMyLocationEnabled(true);
							mLocClient = new LocationClient(this);
						    // 注册并配置定位SDK
						    // 注册监听函数
							mLocClient.registerLocationListener(myListener);
							option = new LocationClientOption();
							option.setOpenGps(true);
							// bd09ll is Baidu's coordinate type, which matches the map's
							// coordinates.
							option.setCoorType("bd09ll");
							// Requests a fix every 1000 ms until onDestroy stops the client.
							option.setScanSpan(1000);
							mLocClient.setLocOption(option);
							mLocClient.start();
						}
						else
						{
							//标记地图位置
							MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
							mBaiduMap.animateMapStatus(u);
						}
					} 
					catch (Exception e) 
					{
						Util.toastMessage(this, "暂时无法获取当前位置,请稍后再试.");
					}
				} 
				else 
				{
					Util.toastMessage(this, "GPS未开启,无法定位.");
				}
			} 
			else 
			{
				Util.toastMessage(this, "无网络连接,请连接WIFI或者GPRS.");
			}
		}
    
    private void toRoutePlanFragment(int routePlanID,String title)
    {
    	// Positive latitude and longitude count as "location known". A zero default, or any
    	// negative coordinate, counts as unknown.
    	if(ProjectConfig.getInstence().getUserLatitude()>0 && ProjectConfig.getInstence().getUserLongitude()>0)
    	{
    		Intent intent = new Intent(this, RoutePlanFragment.class);
			intent.putExtra("title", title);
			intent.putExtra("routePlanID", routePlanID);
			intent.putExtra("myLocation", myLocation);
			intent.putExtra("shopAddress", shopAddress);
			// The shop coordinates are passed on as the original strings from the intent.
			intent.putExtra("shopLatitude", shopLatitude);
			intent.putExtra("shopLongitude", shopLongitude);
			startActivity(intent);
    	}
    	else
    	{
    		Util.toastMessage(this, "获取当前位置失败,请确保手机的GPS已打开并点击我的位置按钮重新获取.");
    	}
    }
    /*
     * 反向地理编码查询我的位置
     * */
    private void getGeoCoder()
    {
    	if(ProjectConfig.getInstence().getUserLatitude()>0 && ProjectConfig.getInstence().getUserLongitude()>0)
    	{
    		//latitude  纬度；longitude  经度；
        	LatLng ptCenter = new LatLng(ProjectConfig.getInstence().getUserLatitude(), ProjectConfig.getInstence().getUserLongitude());
        	//反向地理编码
        	mSearch.reverseGeoCode((new ReverseGeoCodeOption())
                    .location(ptCenter));
    	}
    	else
    	{
    		Util.toastMessage(this, "获取当前位置失败,请确保手机的GPS已打开并点击我的位置按钮重新获取.");
    	}
    	
    }

    
}
