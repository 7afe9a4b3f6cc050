/*
 * Stand-in for the Baidu map SDK (not rebuilt): the map of a MapView, without tiles. It keeps what
 * the app gives it (markers, the info window shown, the location layer and its data, the map
 * status) where a test can read them, and keeps the listeners the app sets. A status update from
 * the app changes the status at once and tells the status listener (start, change, finish) on the
 * main looper; the map-loaded callback is called once the view is first laid out; the click
 * listeners are called only by the perform... methods (a test's tap), never on their own.
 */
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	/** The level the SDK starts at; no centre is set until the app sets one. */
	private static final float START_ZOOM = 12f;

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MapStatus mapStatus = new MapStatus(null, START_ZOOM);
	private boolean loaded;

	private OnMapClickListener onMapClickListener;
	private OnMapDoubleClickListener onMapDoubleClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;
	private OnMarkerClickListener onMarkerClickListener;
	private OnMapLoadedCallback onMapLoadedCallback;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		infoWindow = null;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	/**
	 * The status jumps at once; the real map animates and reports changes along the way.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus from = mapStatus;
		final MapStatus to = update.applyTo(from);
		mapStatus = to;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = onMapStatusChangeListener;
				if (l != null && !mapView.isDestroyed()) {
					l.onMapStatusChangeStart(from);
					l.onMapStatusChange(to);
					l.onMapStatusChangeFinish(to);
				}
			}
		});
	}

	/** Projects from the current status over the map view's current size. */
	public Projection getProjection() {
		return new Projection(mapStatus, mapView.getWidth(), mapView.getHeight());
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		this.onMapDoubleClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		this.onMapStatusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		this.onMapLoadedCallback = callback;
	}

	// What a test reads.

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** The info window shown, null when none is. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	// A test's taps: each calls the listener the app set, if any.

	public void performMapClick(LatLng point) {
		if (onMapClickListener != null) {
			onMapClickListener.onMapClick(point);
		}
	}

	public boolean performMapPoiClick(MapPoi poi) {
		return onMapClickListener != null && onMapClickListener.onMapPoiClick(poi);
	}

	public void performMapDoubleClick(LatLng point) {
		if (onMapDoubleClickListener != null) {
			onMapDoubleClickListener.onMapDoubleClick(point);
		}
	}

	public boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	/** Called by MapView on its first layout: tells the loaded callback once, on the main looper. */
	void onViewLaidOut() {
		if (loaded) {
			return;
		}
		loaded = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (onMapLoadedCallback != null && !mapView.isDestroyed()) {
					onMapLoadedCallback.onMapLoaded();
				}
			}
		});
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}
}
