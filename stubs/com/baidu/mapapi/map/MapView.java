/*
 * Stand-in for the Baidu map SDK (not rebuilt): the map view is a plain, empty FrameLayout that
 * holds a BaiduMap (no tiles are drawn). It keeps the lifecycle state and the control settings the
 * app gives it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private boolean resumed;
	private boolean destroyed;
	private boolean zoomControlsShown = true;
	private Point scaleControlPosition;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These only set flags; the real view pauses, resumes and frees its map rendering.
	 */
	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		resumed = false;
		destroyed = true;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void setScaleControlPosition(Point position) {
		scaleControlPosition = position;
	}

	public boolean isResumed() {
		return resumed;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public boolean isZoomControlsShown() {
		return zoomControlsShown;
	}

	public Point getScaleControlPosition() {
		return scaleControlPosition;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		map.onViewLaidOut();
	}
}
