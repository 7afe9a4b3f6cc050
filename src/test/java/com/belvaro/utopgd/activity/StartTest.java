/*
 * Checks the start of the app: the splash MainLoadingActivity, the first-run guide BELVAROActivity
 * and the main screen UTopgdMainActivity with its Baidu map. afterSplash() builds the splash,
 * moves the main looper's clock on by 2 seconds so the splash's delayed start runs, and returns
 * the intent it started. A fresh store sends the splash to the guide. Once the main screen has
 * been built once, or once saveTheAppFirst has marked the first run, the splash goes to the main
 * screen instead.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.db.SharedPreferencesConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public class StartTest extends AppTest {

	/** What the launcher activity opens once the splash has run its course. */
	private Intent afterSplash() {
		Activity splash = Robolectric.buildActivity(MainLoadingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void theGuideIsShownOnTheFirstRunOnlyAndLeadsToTheMainScreen() throws Exception {
		// On a fresh install the splash opens the guide.
		assertEquals(BELVAROActivity.class.getName(), afterSplash().getComponent().getClassName());

		BELVAROActivity guide = Robolectric.buildActivity(BELVAROActivity.class).setup().get();
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2); // the last page
		// qucikBtn on the last guide page starts the main screen.
		guide.findViewById(R.id.qucikBtn).performClick();
		assertEquals(UTopgdMainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// Building the main screen once is enough for the next splash to skip the guide.
		Robolectric.buildActivity(UTopgdMainActivity.class).setup();
		assertEquals(UTopgdMainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void theSplashReachesTheMainScreenWhenTheServerIsDown() throws Exception {
		SharedPreferencesConfig.saveTheAppFirst(RuntimeEnvironment.getApplication(), 1);
		server.stop();
		// With the first run marked and the server stopped, the splash still goes on to the main
		// screen.
		assertEquals(UTopgdMainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void theMainScreenShowsTheSitesAroundTheUserFromTheServer() throws Exception {
		System.setProperty("location.latitude", "30.657");
		// A point in Chengdu, as the marker check below expects.
		System.setProperty("location.longitude", "104.066");
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network is up
		// GPS is enabled, and a connectivity broadcast is delivered before the main screen starts.
		shadowOf(Looper.getMainLooper()).idle();

		UTopgdMainActivity main = Robolectric.buildActivity(UTopgdMainActivity.class).setup().get();
		Field field = UTopgdMainActivity.class.getDeclaredField("mBaiduMap");
		// mBaiduMap is private, so the test reads it by reflection.
		field.setAccessible(true);
		BaiduMap map = (BaiduMap) field.get(main);
		// Markers appear only after the sites arrive, so the test waits until there is at least
		// one.
		waitFor(() -> !map.getMarkers().isEmpty());

		// A TreeSet keeps the marker titles sorted and unique, so the failure message lists them
		// plainly.
		Set<String> sites = new TreeSet<String>();
		for (Marker marker : map.getMarkers()) {
			sites.add(marker.getTitle());
		}
		// sites in the map's view around the user: Chengdu ones (1 to 3), never the Chongqing one
		assertTrue(sites.toString(), Arrays.asList("1", "2", "3").containsAll(sites));
		// Starting the main screen also stores the customer service phone in the preferences.
		assertNotNull(SharedPreferencesConfig.getCSPhone(app));
	}
}
