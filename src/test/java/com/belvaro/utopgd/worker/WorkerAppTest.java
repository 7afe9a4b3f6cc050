package com.belvaro.utopgd.worker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.execclass.ImageAdapterWorker;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.util.NetState;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up of the worker and map tests: the phone is online with GPS on, located at a point of
 * Chengdu (the seeded workers 1-3 are within 100 m of it), the default city; no area list cached.
 * What it sets is put back afterwards.
 */
public abstract class WorkerAppTest extends AppTest {
	/**
	 * Both the location properties and ProjectConfig start at this point. Workers 1-3 lie within
	 * 100 m of it.
	 */
	static final double LAT = 30.66;
	static final double LNG = 104.06;

	@Before
	public void phoneInChengdu() {
		NetState.getInstance().setWifiState(true);
		// GPRS stays off, so a test cuts the network by turning Wi-Fi off alone.
		NetState.getInstance().setGprsState(false);
		gps(true);
		// The location.* system properties decide what location and address lookups give in these
		// tests. Tests override or clear single keys.
		System.setProperty("location.latitude", String.valueOf(LAT));
		System.setProperty("location.longitude", String.valueOf(LNG));
		System.setProperty("location.city", "成都市");
		System.setProperty("location.cityCode", "510100");
		ProjectConfig.getInstence().setUserLatitude(LAT);
		ProjectConfig.getInstence().setUserLongitude(LNG);
		// A null area list means no cached areas carry over between tests.
		ProjectConfig.getInstence().setListAdminAreasBeans(null);
		ProjectConfig.getInstence().setLogin(false);
	}

	@After
	public void clearLocation() {
		// System properties live for the whole JVM. Every location.* key a test may set must be
		// listed here, or it leaks into later tests.
		for (String key : new String[] { "latitude", "longitude", "city", "cityCode", "address", "district", "street",
				"streetNumber" }) {
			System.clearProperty("location." + key);
		}
		ProjectConfig.getInstence().setUserLatitude(0);
		ProjectConfig.getInstence().setUserLongitude(0);
		NetState.getInstance().setWifiState(false);
		ProjectConfig.getInstence().setListAdminAreasBeans(null);
		ProjectConfig.getInstence().setLogin(false);
	}

	static void gps(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** Signs the seeded user in, as the login screen stores it. */
	JsonObject signIn(String userID) {
		// The user is stored as the login screen stores it, with city code 510100, and the server
		// issues a fresh token.
		JsonObject u = server.store.userById(userID);
		String token = server.store.issueToken(u);
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), userID,
				u.get("loginName").getAsString(), u.get("password").getAsString(), token, "510100");
		ProjectConfig.getInstence().setLogin(true);
		return u;
	}

	static ImageAdapterWorker workers(PullToRefreshListView ptr) {
		// The pull-to-refresh header wraps the list adapter, so the worker adapter is unwrapped.
		return (ImageAdapterWorker) ((HeaderViewListAdapter) ptr.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	static List<Integer> ids(PullToRefreshListView ptr) {
		List<Integer> ids = new ArrayList<Integer>();
		ImageAdapterWorker a = workers(ptr);
		for (int i = 0; i < a.getCount(); i++) {
			ids.add(((Worker) a.getItem(i)).getWorkerId());
		}
		return ids;
	}

	/** The text a row of the list shows in the view of that id. */
	static String row(PullToRefreshListView ptr, int position, int id) {
		View row = workers(ptr).getView(position, null, ptr.getRefreshableView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger's pull on the list: down from its top, or up at its end. */
	static void pull(PullToRefreshListView ptr, boolean up) {
		ListView lv = ptr.getRefreshableView();
		// A pull up starts at the second-last position so the list is at its end. A pull down
		// starts at the top. The idle lets the selection settle first.
		lv.setSelection(up ? lv.getCount() - 2 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f;
		float y = ptr.getHeight() / 2f;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of 60 px each drag 600 px in 100 ms, upward for up and downward for down. The
		// release comes at 120 ms.
		for (int i = 1; i <= 10; i++) {
			y += up ? -60 : 60;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y, 0));
		// This idle lets the released pull start its refresh before the caller waits on the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
