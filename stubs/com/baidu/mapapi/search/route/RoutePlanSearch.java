/*
 * Stand-in for the Baidu map search SDK (not rebuilt): there is no route service and no road or
 * line data. Each search answers, posted on the main looper, with one route line from the
 * request's start node straight to its end node: its length is the great-circle distance between
 * them (metres), its duration that length at 30 km/h driving or 5 km/h walking; a transit answer
 * is that same walk as its one step (no line data), told as "步行<metres>米". A node without a
 * location gives RESULT_NOT_FOUND. After destroy() nothing more is answered.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private static final double EARTH_RADIUS_M = 6371000;
	private static final double DRIVING_M_PER_S = 30000 / 3600.0;
	private static final double WALKING_M_PER_S = 5000 / 3600.0;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result;
		int distance = distance(option.from, option.to);
		if (distance < 0) {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(distance,
					(int) Math.round(distance / DRIVING_M_PER_S), "到达终点");
			result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections
					.singletonList(new DrivingRouteLine(Collections.singletonList(step))));
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
		return true;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result;
		int distance = distance(option.from, option.to);
		if (distance < 0) {
			result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			WalkingRouteLine.WalkingStep step = new WalkingRouteLine.WalkingStep(distance,
					(int) Math.round(distance / WALKING_M_PER_S), "到达终点");
			result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections
					.singletonList(new WalkingRouteLine(Collections.singletonList(step))));
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
		return true;
	}

	/**
	 * City and policy are not used here, whereas the Baidu service plans transit within the given
	 * city by that policy.
	 */
	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result;
		int distance = distance(option.from, option.to);
		if (distance < 0) {
			result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
			steps.add(new TransitRouteLine.TransitStep(null, "步行" + distance + "米"));
			result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections
					.singletonList(new TransitRouteLine((int) Math.round(distance / WALKING_M_PER_S), steps)));
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}

	private void post(final Runnable answer) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					answer.run();
				}
			}
		});
	}

	/** Whole metres between the nodes' locations, -1 when either has none. */
	private static int distance(PlanNode from, PlanNode to) {
		if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
			return -1;
		}
		LatLng a = from.getLocation();
		LatLng b = to.getLocation();
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
