/*
 * Lazily created singleton that owns one location SDK client, configured at creation for bd09ll
 * coordinates, full address data and a 5-second request interval. startLocation registers a
 * caller's listener and starts the client, but only when the system GPS provider is enabled and
 * the client is not already running. stopLocation unregisters that listener and stops the client,
 * so at most one listener is registered at a time. The nested abstract listener saves every fix
 * that carries a city into ProjectConfig as the user's coordinates.
 */
package com.belvaro.utopgd.util;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.UILApplication;

public class QTTLocationManager {
	private LocationClient locationClient = null; //定位SDK的核心类 需要传入context
	private LocationClientOption clientOption;//定位SDK的参数 类
	/**
	 * The listener currently registered with locationClient, or null. It is kept so the next start
	 * or a stop can unregister it.
	 */
	private BDLocationListener listener;
	private static QTTLocationManager instance = null;
	
	private QTTLocationManager() {
		initWithContext();
	}

	public static QTTLocationManager  getInstance() {
		if (instance == null) {
			instance = new QTTLocationManager ();
		}
		return instance;
	}

	/** 初始化定位SDK */
	private void initWithContext() {
		//初始化clientOption;
		clientOption = new LocationClientOption();
		//设置是否打开gps 默认不开启 需用户手动开启
		clientOption.setOpenGps(false);
		//设置返回地址信息 默认不返回
		clientOption.setAddrType("all");
		//设置定位结果类型 默认wgs进入转换成bdll
		clientOption.setCoorType("bd09ll");
		//设置发起定位请求的间隔
		clientOption.setScanSpan(5000);
		//locationClient填入刚建好的option
		locationClient = new LocationClient(UILApplication.getInstance(), clientOption);
		//配置好option 赋值
		locationClient.setLocOption(clientOption);
	}

	/**
	 * 配置好定位结果监听器开启定位
	 * @param bdLocationListener baidu定位sdk的监听器
	 */
	public synchronized int startLocation(BDLocationListener bdLocationListener){
		// Returns -1 without starting when GPS is disabled. Every other path returns 1, including
		// the case where the client was already running and the new listener was not registered.
		if(!gpsOpen()){
			Toast.makeText(UILApplication.getInstance(), "GPS未开启;不能准确定位", Toast.LENGTH_SHORT).show();
			return -1;
		}
		if (locationClient != null && !locationClient.isStarted()) {
			// Any stored listener is unregistered first, so only bdLocationListener receives
			// results.
			if (listener != null){
				locationClient.unRegisterLocationListener(listener);
			}
			listener = bdLocationListener;
			locationClient.registerLocationListener(bdLocationListener);
			locationClient.start();
		}
		return 1;
	}
	
	/**进行gps是否开启 是否可以进行定位判断*/
	protected boolean gpsOpen() {
	    LocationManager locationManager  = (LocationManager) UILApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
	     return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 停止定位
	 */
	public void stopLocation(){
		if (locationClient != null && locationClient.isStarted()) {
			if (listener != null){
				locationClient.unRegisterLocationListener(listener);
			}
			// Clearing the field means a later startLocation has no old listener to unregister.
			listener = null;
			locationClient.stop();
		}
	}

    /**
     * Subclasses that override onReceiveLocation must call super to keep the coordinates saved.
     */
    public static abstract class BDLocationListener implements com.baidu.location.BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //收到定位返回时 保存用户的经纬度
            if (bdLocation != null && !TextUtils.isEmpty(bdLocation.getCity())) {
                // A fix with an empty city leaves the previously saved longitude and latitude in
                // place.
                ProjectConfig.getInstence().setUserLongitude(bdLocation.getLongitude());
                ProjectConfig.getInstence().setUserLatitude(bdLocation.getLatitude());
            }
        }
    }
}
