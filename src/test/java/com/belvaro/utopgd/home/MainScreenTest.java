/*
 * Tests of the tab main screen. Opened with the "toShop" extra, it starts on the shop tab. It
 * loads settings from the test server: web addresses, operation types stored in the app's "TESTDB"
 * table `T_OperateType`, and the city's dispatch phone kept in shared preferences. The radio tabs
 * switch fragments and hide the others, and the home entries start their screens. A city that is
 * not online gets an empty phone.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.belvaro.utopgd.activity.MyTools;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopDesignCommunity;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.V12UtopForeManList;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.fragment.MineFragment;
import com.belvaro.utopgd.fragment.V12SupervisorList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends HomeTest {

	/**
	 * Reads the IDs in ascending order, each followed by a comma, so twelve types give
	 * "1,2,...,73,". The cursor closes with the try block before the database is closed.
	 */
	private static String operateTypes() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("TESTDB").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		StringBuilder ids = new StringBuilder();
		try (Cursor c = db.rawQuery("select ID from T_OperateType order by ID", null)) {
			while (c.moveToNext()) {
				ids.append(c.getInt(0)).append(',');
			}
		}
		db.close();
		return ids.toString();
	}

	/**
	 * `getNextStartedActivity` removes the intent it returns, so each call sees only what the
	 * latest click started.
	 */
	private static String nextStarted(UTopMainActivity main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void fromTheCartItOpensOnTheShopLoadsItsSettingsAndSwitchesTabs() throws Exception {
		// The shop address is cleared first, so the later assertion proves it was loaded during
		// this start.
		ProjectConfig.getInstence().setWapIndexUrl(null);
		UTopMainActivity main = openMain(new Intent(RuntimeEnvironment.getApplication(), UTopMainActivity.class)
				.putExtra("toShop", true));
		assertSame(main.shopFragment, main.tabAdapter.getCurrentFragment());

		// web addresses (ID0254): the shop pages, and the study guide on the first run
		String host = "http://127.0.0.1:" + server.port();
		assertEquals(host + "/utopMall/wap/shop/index", ProjectConfig.getInstence().getWapIndexUrl());
		assertEquals(host + "/utopMall/wap/study/index", ProjectConfig.getInstence().getXzxUrl());
		// On the first run the first-run flag is 1 and exactly one study-guide view is added to
		// its frame.
		assertEquals(1, SharedPreferencesConfig.getTheAppFirst(main));
		assertEquals(1, ((FrameLayout) main.findViewById(R.id.fl_content_studyRenovation)).getChildCount());
		// operation types (ID0025) and the city's dispatch phone (ID0036)
		assertEquals("1,2,6,7,11,20,29,34,36,37,38,73,", operateTypes());
		assertEquals("02885550100", SharedPreferencesConfig.getCSPhone(main));

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tabs_rg);
		// Child 4 is the mine tab; the current fragment changes as soon as the tab is clicked.
		tabs.getChildAt(4).performClick();
		assertEquals(MineFragment.class, main.tabAdapter.getCurrentFragment().getClass());
		tabs.getChildAt(2).performClick();
		// The fragment transaction runs on the main looper, so it is idled before the visible and
		// hidden states are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyTools.class, main.tabAdapter.getCurrentFragment().getClass());
		assertTrue(main.myTools.isVisible());
		assertTrue(main.shopFragment.isHidden() && main.mineFragment.isHidden());
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.newsFatherFragment.isVisible());
		assertTrue(main.myTools.isHidden());
	}

	@Test
	public void theHomeEntriesOpenTheirScreens() throws Exception {
		UTopMainActivity main = openMain();
		assertSame(main.newsFatherFragment, main.tabAdapter.getCurrentFragment());
		main.findViewById(R.id.designCommunity).performClick();
		assertEquals(UTopDesignCommunity.class.getName(), nextStarted(main));
		main.findViewById(R.id.farmhands).performClick();
		assertEquals(V12UtopForeManList.class.getName(), nextStarted(main));
		main.findViewById(R.id.workCommunity).performClick();
		assertEquals(V12SupervisorList.class.getName(), nextStarted(main));
		// a guest stays signed out after the saved-user sign-in
		assertFalse(ProjectConfig.getInstence().isLogin());
	}

	@Test
	public void aCityThatIsNotOnlineGetsNoDispatchPhone() throws Exception {
		// Both values are committed before the screen opens; 540100 is not online, so the saved
		// phone is "".
		RuntimeEnvironment.getApplication().getSharedPreferences("DB_LOCATION", Context.MODE_PRIVATE).edit()
				.putString("cityCode", "540100").putString("cityName", "拉萨市").commit();
		UTopMainActivity main = openMain();
		assertEquals("", SharedPreferencesConfig.getCSPhone(main));
	}
}
