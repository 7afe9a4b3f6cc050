package com.belvaro.utopgd.worker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.util.NetState;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared set-up of the worker and map tests: the phone is online with GPS on, located at a point of
 * Chengdu (the seeded workers 1-3 are within 100 m of it), the default city; no area list cached.
 */
public abstract class WorkerAppTest extends AppTest {
	static final double LAT = 30.66;
	static final double LNG = 104.06;

	@Before
	public void phoneInChengdu() {
		NetState.getInstance().setWifiState(true);
		gps(true);
		System.setProperty("location.latitude", String.valueOf(LAT));
		System.setProperty("location.longitude", String.valueOf(LNG));
		System.setProperty("location.city", "成都市");
		System.setProperty("location.cityCode", "510100");
		ProjectConfig.getInstence().setUserLatitude(LAT);
		ProjectConfig.getInstence().setUserLongitude(LNG);
		ProjectConfig.getInstence().setListAdminAreasBeans(null);
		ProjectConfig.getInstence().setLogin(false);
	}

	@After
	public void clearLocation() {
		for (String key : new String[] { "latitude", "longitude", "city", "cityCode", "address", "district", "street",
				"streetNumber" }) {
			System.clearProperty("location." + key);
		}
		ProjectConfig.getInstence().setUserLatitude(0);
		ProjectConfig.getInstence().setUserLongitude(0);
	}

	static void gps(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
	}

	/** Signs the seeded user in, as the login screen stores it. */
	JsonObject signIn(String userID) {
		JsonObject u = server.store.userById(userID);
		String token = server.store.issueToken(u);
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), userID,
				u.get("loginName").getAsString(), u.get("password").getAsString(), token, "510100");
		ProjectConfig.getInstence().setLogin(true);
		return u;
	}
}
