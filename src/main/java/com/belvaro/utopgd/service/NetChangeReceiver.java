/*
 * Updates the shared NetState wifi and mobile-data flags whenever a connectivity broadcast
 * arrives. The wifi state picks the branch. Connected sets the wifi flag and leaves the mobile
 * flag as it was. Connecting, disconnected and disconnecting clear the wifi flag and then copy the
 * mobile network state. Wifi states outside these four change neither flag.
 */
package com.belvaro.utopgd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvaro.utopgd.util.NetState;

/**
 * FileName    : NetChangeReceiver.java
 * Description : 监听网络的变化
 */
public class NetChangeReceiver extends BroadcastReceiver
{

	/**
	 * Reports DISCONNECTED when the device returns no mobile network info, so a device without a
	 * mobile radio reads as having no data link.
	 */
	private static NetworkInfo.State getMobileState(ConnectivityManager connManager)
	{
		NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI).getState();
		// 判断WIFI是否连接
		if (NetworkInfo.State.CONNECTED == state)
		{
			NetState.getInstance().setWifiState(true);
		} else if (state == NetworkInfo.State.CONNECTING)
		{
			NetState.getInstance().setWifiState(false);
			// Only CONNECTED and DISCONNECTED change the mobile flag; an intermediate mobile state
			// such as CONNECTING keeps the previous value.
			state = getMobileState(connManager);
			// 判断GPRS是否连接
			if (NetworkInfo.State.CONNECTED == state)
			{
				NetState.getInstance().setGprsState(true);
			} else if (NetworkInfo.State.DISCONNECTED == state)
			{
				NetState.getInstance().setGprsState(false);
			}
		} else if (state == NetworkInfo.State.DISCONNECTED)
		{
			NetState.getInstance().setWifiState(false);
			state = getMobileState(connManager);
			// 判断GPRS是否连接
			if (NetworkInfo.State.CONNECTED == state)
			{
				NetState.getInstance().setGprsState(true);
			} else if (NetworkInfo.State.DISCONNECTED == state)
			{
				NetState.getInstance().setGprsState(false);
				state = getMobileState(connManager);

				// 判断GPRS是否连接
				if (NetworkInfo.State.CONNECTED == state)
				{
					NetState.getInstance().setGprsState(true);
				} else if (NetworkInfo.State.DISCONNECTED == state)
				{
					NetState.getInstance().setGprsState(false);
				}
			}
		} else if (state == NetworkInfo.State.DISCONNECTING)
		{
			NetState.getInstance().setWifiState(false);
			state = getMobileState(connManager);
			// 判断GPRS是否连接
			if (NetworkInfo.State.CONNECTED == state)
			{
				NetState.getInstance().setGprsState(true);
			} else if (NetworkInfo.State.DISCONNECTED == state)
			{
				NetState.getInstance().setGprsState(false);
			}
		}
		if (NetState.getInstance().isGprsState() || NetState.getInstance().isWifiState())
		{
		} else
		{
		}
	}
}
