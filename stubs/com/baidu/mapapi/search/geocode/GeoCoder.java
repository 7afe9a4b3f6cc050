/*
 * Stand-in for the Baidu map search SDK (not rebuilt): there is no geocode service. A reverse
 * geocode answers, posted on the main looper, with the point asked about. The only address it
 * knows is that of the position the location settings give (the Java system properties
 * location.latitude and location.longitude, as com.baidu.location.LocationClient reads them):
 * asked about that point, it answers NO_ERROR with location.address and the parts
 * location.province, location.city, location.district, location.street, location.streetNumber
 * (an unset part is ""), provided at least one of them is set; asked about any other point, or
 * with none set, it answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private static final double SAME_POINT_DEGREES = 1e-6;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Always true here; the real call queries a Baidu service and returns false when it cannot
	 * send the request.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = answer(option.location);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	private static ReverseGeoCodeResult answer(LatLng asked) {
		String lat = System.getProperty("location.latitude");
		String lng = System.getProperty("location.longitude");
		boolean known = asked != null && lat != null && lng != null
				&& Math.abs(Double.parseDouble(lat.trim()) - asked.latitude) < SAME_POINT_DEGREES
				&& Math.abs(Double.parseDouble(lng.trim()) - asked.longitude) < SAME_POINT_DEGREES;
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.province = part("location.province");
		detail.city = part("location.city");
		detail.district = part("location.district");
		detail.street = part("location.street");
		detail.streetNumber = part("location.streetNumber");
		String address = part("location.address");
		String all = address + detail.province + detail.city + detail.district + detail.street
				+ detail.streetNumber;
		if (!known || all.length() == 0) {
			return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, asked, null, null);
		}
		return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, asked, address, detail);
	}

	private static String part(String key) {
		String value = System.getProperty(key);
		return value == null ? "" : value;
	}
}
