/*
 * Tests the mine menu in the drawer of the map main screen: the version check, how it behaves
 * without a network, a version reply that arrives after the screen is destroyed, and the menu's
 * other entries. open builds UTopgdMainActivity and calls settle so the startup requests finish.
 * openDrawer taps the mine icon and draws frames until the right-hand drawer stands open. Server
 * rows and handlers are arranged before the activity is built, because the version request is sent
 * as the screen starts.
 */
package com.belvaro.utopgd.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.belvaro.utopgd.activity.FeedbackActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopAbout;
import com.belvaro.utopgd.activity.UTopgdMainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import server.AppServer;

/** The mine menu of the map main screen (UtopgdMineFragment in its drawer). */
public class DrawerMineTest extends MineTest {

	private static String text(UTopgdMainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private UTopgdMainActivity open() throws InterruptedException {
		UTopgdMainActivity main = Robolectric.buildActivity(UTopgdMainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Taps 我的 and lets the screen draw the drawer's slide frames until it stands open. */
	private static void openDrawer(UTopgdMainActivity main) {
		click(main, R.id.mine_imageView);
		frames(main, 40);
		assertTrue(main.mDrawerLayout.isDrawerOpen(Gravity.RIGHT));
	}

	@Test
	public void theVersionCheckWaitsForTheNetworkToComeBack() throws Exception {
		// A newer version row is added before the screen opens, so the startup check finds it and
		// the label shows "1.1".
		JsonObject v = new JsonObject();
		v.addProperty("appID", "utopgd");
		v.addProperty("versionCode", "1.1");
		v.addProperty("updateMessage", "地图找工地");
		v.addProperty("package", "placeholder package utopgd 1.1");
		server.store.table("versions").getAsJsonArray().add(v);
		UTopgdMainActivity main = open();
		waitFor(() -> text(main, R.id.txt_versionName).equals("(有版本:1.1)"));

		// With the network off, tapping update shows only the check_network toast. A null latest
		// dialog proves no dialog was opened in this test. Once the network is back, the same tap
		// opens the upgrade dialog.
		network(false);
		click(main, R.id.update_LinearLayout);
		assertEquals(main.getString(R.string.check_network), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());
		network(true);
		click(main, R.id.update_LinearLayout);
		assertEquals("目前有新版本,是否升级?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void aVersionReplyThatComesAfterTheScreenIsClosedIsLeft() throws Exception {
		// asked tells the test that the request reached the server. answer holds the handler until
		// the screen is destroyed.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch answer = new CountDownLatch(1);
		server.register("ID0007", request -> {
			asked.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the server thread can still see it.
				Thread.currentThread().interrupt();
			}
			return AppServer.answer(10082, "已是最新版本");
		});
		ActivityController<UTopgdMainActivity> main = Robolectric.buildActivity(UTopgdMainActivity.class).setup();
		waitFor(() -> asked.getCount() == 0);
		// The screen is destroyed while its request is still waiting; only then is the reply
		// released.
		main.pause().stop().destroy();
		answer.countDown();
		settle(); // the reply reaches the closed screen's menu without a crash
	}

	@Test
	public void theLatestVersionNeedsNoUpdateAndTheOtherEntriesOpen() throws Exception {
		// 4096 bytes in the cache directory make the cache size label non-zero, and clearing the
		// cache must delete the file.
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			out.write(new byte[4096]);
		}
		network(true);
		UTopgdMainActivity main = open();
		openDrawer(main);
		click(main, R.id.update_LinearLayout);
		assertEquals("已是最新版本无需更新.", ShadowToast.getTextOfLatestToast());
		click(main, R.id.feedback_LinearLayout); // open to guests too
		next(main, FeedbackActivity.class);
		click(main, R.id.about_us_LinearLayout);
		next(main, UTopAbout.class);
		click(main, R.id.download_LinearLayout);
		// The download entry starts a viewer whose data URI uses https.
		assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
		assertFalse(text(main, R.id.txt_cacheSize).equals("(0B)"));
		click(main, R.id.clear_cache_LinearLayout);
		assertFalse(cached.exists());
		// Advancing the clock five seconds lets the cleared size reach the label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("(0B)", text(main, R.id.txt_cacheSize));
	}
}
