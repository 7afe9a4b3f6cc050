/*
 * Wraps two system services: whether the GPS location provider is enabled, and a media-scanner
 * broadcast that adds a saved picture file to the gallery.
 */
package com.belvaro.utopgd.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;

import java.io.File;

/**
 * 手机设置与系统服务
 */
public class PhoneConfig {

	/**
	 * GPS是否开启
	 */
	public static boolean isGPSOPen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 通知媒体库扫描新保存的图片, 使其出现在相册中
	 * 
	 * @param filePath 图片文件路径
	 */
	public static void scanPhotos(String filePath, Context context) {
		// The broadcast only asks for a scan; it returns before the file has been indexed.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(filePath)));
		context.sendBroadcast(intent);
	}
}
