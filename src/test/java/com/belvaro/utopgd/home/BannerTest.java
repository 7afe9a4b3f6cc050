/*
 * Tests of the banner list screen, reached from the main screen's handle image. They check which
 * banners a city lists, in what order, and what tapping a row does. They also check that a
 * pull-to-refresh picks up a row added to the server's "banners" table after the screen loaded.
 * `names()` flattens the rows into one ";"-separated string so that both content and order are
 * checked by a single assert.
 */
package com.belvaro.utopgd.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopBannerActivity;
import com.belvaro.utopgd.activity.UTopBannerDesc;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.model.UTopBanner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BannerTest extends HomeTest {

	private UTopBannerActivity open(Intent intent) throws InterruptedException {
		UTopBannerActivity banners = Robolectric.buildActivity(UTopBannerActivity.class, intent).setup().get();
		settle();
		return banners;
	}

	private static ListView list(UTopBannerActivity banners) {
		// `PullToRefreshListView` wraps the real list; `getRefreshableView()` returns the inner
		// `ListView` whose positions include the pull header.
		return ((PullToRefreshListView) banners.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The banner names in the list (its first row is the pull header). */
	private static String names(ListView list) {
		StringBuilder s = new StringBuilder();
		// Counting starts at 1 to skip the header, and `instanceof` skips any other row that is
		// not a banner. For example, two banners give "免费验房;成都装修节;" and an empty city gives "".
		for (int i = 1; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof UTopBanner) {
				s.append(((UTopBanner) row).getBannerName()).append(';');
			}
		}
		return s.toString();
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(PullToRefreshListView view) {
		// All events share down time `t`, and the moves are stamped 50 ms apart, at t+50 through
		// t+200. The up event at t+250 stays in time order and is released at the last y, so the
		// view sees the pull held to the end.
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10, 40, 50, 60, 900 }; // past the touch slop, a little, then far
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	@Test
	public void theCitysBannersListRefreshAndOpenTheirDetails() throws Exception {
		UTopMainActivity main = openMain();
		main.findViewById(R.id.handleImg).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(UTopBannerActivity.class.getName(), started.getComponent().getClassName());

		UTopBannerActivity banners = open(started);
		ListView list = list(banners);
		assertEquals("免费验房;成都装修节;", names(list)); // valid ones of 成都, newest first

		// Positions count the header row, so 1 is the first banner and 2 the second; no row view
		// is needed here.
		list.performItemClick(null, 1, 1); // no details
		assertEquals("亲，暂时无活动详情！", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 2, 2);
		// Only the second banner opens its detail page, which is why this intent exists while the
		// first tap gave a toast.
		Intent desc = shadowOf(banners).getNextStartedActivity();
		assertEquals(UTopBannerDesc.class.getName(), desc.getComponent().getClassName());
		UTopBannerDesc page = Robolectric.buildActivity(UTopBannerDesc.class, desc).setup().get();
		assertEquals("成都装修节", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());

		// The new row carries the current city's code, is valid and has a later create time, so
		// after the refresh it is listed first.
		JsonObject added = new JsonObject();
		added.addProperty("bannerId", 5);
		added.addProperty("cityCode", "510100");
		added.addProperty("bannerName", "七月特惠");
		added.addProperty("bannerDetailUrl", "http://127.0.0.1:18680/banner/5");
		added.addProperty("createTime", "2015-07-01 10:00:00");
		added.addProperty("isValid", 1);
		((JsonArray) server.store.table("banners")).add(added);
		// The refresh re-reads the server table, and `settle()` waits for its answer before the
		// order is checked.
		pullDown((PullToRefreshListView) banners.findViewById(R.id.listView));
		settle();
		assertEquals("七月特惠;免费验房;成都装修节;", names(list));
	}

	@Test
	public void aCityWithoutBannersListsNone() throws Exception {
		// `commit()` writes synchronously, so the screen opened next already reads city code
		// 540100.
		RuntimeEnvironment.getApplication().getSharedPreferences("DB_LOCATION", Context.MODE_PRIVATE).edit()
				.putString("cityCode", "540100").commit(); // not online
		// The screen is opened directly, with only the "key" extra, rather than through the main
		// screen.
		assertEquals("", names(list(open(new Intent().putExtra("key", 0)))));
	}
}
