/*
 * Stand-in for the Baidu location SDK (not rebuilt): there is no location device. After start()
 * and after each requestLocation() while started, it reports one position, posted on the main
 * looper, to every registered listener. The position is taken from Java system properties at the
 * time of the report: location.latitude, location.longitude, location.radius (metres),
 * location.city, location.cityCode, location.address; an unset number is 0 and an unset text is
 * null. The scan span is kept with the options but repeats nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private volatile boolean started;

	/**
	 * The context is ignored here; the real client needs it to reach the location service.
	 */
	public LocationClient(Context context) {
	}

	public LocationClient(Context context, LocationClientOption option) {
		this.option = option;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void start() {
		started = true;
		postReport();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Asks for one more report: 0 when one is coming, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		postReport();
		return 0;
	}

	private void postReport() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readLocation();
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener l : copy) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readLocation() {
		return new BDLocation(number("location.latitude"), number("location.longitude"),
				(float) number("location.radius"), System.getProperty("location.city"),
				System.getProperty("location.cityCode"), System.getProperty("location.address"));
	}

	private static double number(String key) {
		String value = System.getProperty(key);
		return value == null || value.trim().length() == 0 ? 0 : Double.parseDouble(value.trim());
	}
}
