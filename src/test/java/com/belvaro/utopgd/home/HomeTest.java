package com.belvaro.utopgd.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.PopupWindow;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.other.activity.Util;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the home tests: GPS, the location stand-in's settings, the main screen. */
public abstract class HomeTest extends AppTest {
	/**
	 * System properties through which a test sets the reported location. They are cleared before
	 * and after each test so one test's location cannot carry into the next in the same JVM.
	 */
	private static final String[] LOCATION = { "location.latitude", "location.longitude", "location.city",
			"location.cityCode", "location.address" };

	@Before
	public void gpsOn() {
		// GPS is on by default. Tests that need it off call gps(false) themselves.
		gps(true);
		for (String key : LOCATION) {
			System.clearProperty(key);
		}
	}

	@After
	public void clearLocation() {
		Util.dismissDialog(); // the app's one progress dialog is static: not into the next test's windows
		for (String key : LOCATION) {
			System.clearProperty(key);
		}
	}

	protected static void gps(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** The location stand-in will report this city. */
	protected static void locateIn(String city, String cityCode) {
		// The coordinates are fixed, and only the city, code and address vary between tests.
		System.setProperty("location.latitude", "30.66");
		System.setProperty("location.longitude", "104.06");
		System.setProperty("location.city", city);
		System.setProperty("location.cityCode", cityCode);
		System.setProperty("location.address", city + "中心");
	}

	/** The tab main screen, set up and with its first focus (which starts sign-in and log upload). */
	protected UTopMainActivity openMain(Intent intent) throws InterruptedException {
		UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class, intent).setup().get();
		// setup() does not give the window focus, and sign-in and log upload start only on first
		// focus.
		main.onWindowFocusChanged(true);
		settle();
		return main;
	}

	protected UTopMainActivity openMain() throws InterruptedException {
		return openMain(new Intent(RuntimeEnvironment.getApplication(), UTopMainActivity.class));
	}

	/** Lets the server answers that are on their way come back and be handled. */
	protected static void settle() throws InterruptedException {
		// Thirty rounds of draining the main looper with 20 ms sleeps, about 600 ms in all.
		// Answers that arrive later than that are missed.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Returns null when the key was never saved.
	 */
	protected static String saved(String file, String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
				.getString(key, null);
	}
}
