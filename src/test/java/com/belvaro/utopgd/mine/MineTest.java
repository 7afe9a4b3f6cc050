package com.belvaro.utopgd.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioGroup;

import com.belvaro.utopgd.account.AccountTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the tests of the mine screens: the main screen and its tabs, the network, shares. */
public abstract class MineTest extends AccountTest {

	@Before
	public void freshState() {
		ProjectConfig.getInstence().setUpdateUrl(null); // the main screen asks this server for it
		// These share recorders are static and would carry counts from earlier tests; counts such
		// as wx(1) assume they start empty.
		WXAPIFactory.SENT_REQUESTS.clear();
		WeiboShareSDK.SENT_REQUESTS.clear();
		QzoneShare.SHARED.clear();
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Every test starts with GPS reported as enabled.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The tab main screen with its first focus (sign-in, log upload), its start answers handled. */
	protected UTopMainActivity openMain() throws InterruptedException {
		UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
		// setup() does not give the window focus, so the work done on first focus runs only on
		// this call.
		main.onWindowFocusChanged(true);
		settle();
		return main;
	}

	protected static void tab(UTopMainActivity main, int index) {
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(index).performClick();
		// Runs what the tab click posted, so the tab's views exist when the call returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the server answers that are on their way come back and be handled. */
	protected static void settle() throws InterruptedException {
		// Server answers come from other threads and are posted to the main looper, which runs
		// only when idled. Here that means 30 rounds of 20 ms, about 600 ms.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Wi-Fi off and mobile data up or down, then the system's connectivity broadcast. */
	protected static void network(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is always down, so the mobile entry alone decides whether the app sees a network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		// Screens learn about the change only from this broadcast; setting the network info alone
		// would go unnoticed.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drags the list down from its top and lets go. */
	protected static void pullDown(PullToRefreshBase<?> view) {
		drag(view, new float[] { 10, 40, 50, 60, 900 }); // past the touch slop, a little, then far
	}

	/** A finger drags the list up from its bottom and lets go. */
	protected static void pullUp(PullToRefreshBase<?> view) {
		float h = view.getHeight();
		// The mirror of pullDown from the bottom edge. The last point lies above the top for any
		// list shorter than 890 px.
		drag(view, new float[] { h - 10, h - 40, h - 50, h - 60, h - 900 });
	}

	private static void drag(PullToRefreshBase<?> view, float[] ys) {
		long t = SystemClock.uptimeMillis();
		// All events share down time t. Moves come every 50 ms, so with five points the last move
		// is at t+200 and the lift at t+250.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}
}
