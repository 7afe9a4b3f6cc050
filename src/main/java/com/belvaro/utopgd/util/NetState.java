/*
 * Process-wide holder of two flags for Wi-Fi and mobile data state. It only stores what callers
 * set, both flags start false, and getInstance creates the single instance under a class-level
 * lock.
 */
package com.belvaro.utopgd.util;

public class NetState {

	public boolean isWifiState() {
		return wifiState;
	}

	public void setWifiState(boolean wifiState) {
		this.wifiState = wifiState;
	}

	public boolean isGprsState() {
		return gprsState;
	}

	public void setGprsState(boolean gprsState) {
		this.gprsState = gprsState;
	}
	private boolean wifiState = false;
	private boolean gprsState = false;
	private static NetState sInstance;
	public static synchronized NetState getInstance() {
		if (sInstance == null) {
			sInstance = new NetState();
		}
		return sInstance;
	}
}
