/*
 * Stand-in for the Baidu location SDK (not rebuilt): what LocationClient reports a position to.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
