package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.fragment.V12PersonalCenter;
import com.belvaro.utopgd.model.GoodsOrderBean;
import com.belvaro.utopgd.view.CropImageView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** What the goods refund and repair tests share: a signed-in user, the order list, photos, rows. */
abstract class GoodsServiceTestBase extends AppTest {

	/**
	 * Runs before each test: user 1 signed in as the login screen leaves them, and storage
	 * reported mounted for the photo steps.
	 */
	@Before
	public void signIn() {
		JsonObject u = server.store.userById("1");
		String token = server.store.issueToken(u);
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), "1",
				u.get("loginName").getAsString(), u.get("password").getAsString(), token, "500100");
		ProjectConfig.getInstence().setLogin(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Taps the refund or repair button of a goods line of the user's order in the goods order list
	 * (全部订单 of the personal centre) and returns the screen it starts.
	 */
	static Intent fromOrderList(String orderId, int line, int buttonId) throws InterruptedException {
		UtopGoodsOrderActivity orders = Robolectric.buildActivity(UtopGoodsOrderActivity.class,
				fromPersonalCenter(R.id.goodsOrder1)).setup().get();
		// The list of the first page, inside its pull-to-refresh view.
		ListView list = ((PullToRefreshListView) orders.fragments.get(0).getView()
				.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// At least one row besides the headers and footers.
		waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The order must be among the loaded rows: the scan starts at the first data row and stops
		// only on a match.
		int at = list.getHeaderViewsCount();
		while (!((GoodsOrderBean) list.getItemAtPosition(at)).getOrderId().equals(orderId)) {
			at++;
		}
		// line is the index of the goods line in the row built afresh; the button is tapped on
		// that row.
		LinearLayout goods = list.getAdapter().getView(at, null, list).findViewById(R.id.goods_info_layout);
		goods.getChildAt(line).findViewById(buttonId).performClick();
		return shadowOf(orders).getNextStartedActivity();
	}

	/** Taps the entry of the personal centre and returns the screen it starts. */
	static Intent fromPersonalCenter(int entry) {
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new V12PersonalCenter()).commitNow();
		home.findViewById(entry).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	/**
	 * Types into a field as a user does, the tap giving it the focus (Robolectric's activity only
	 * reports a current focus that it is told of).
	 */
	static void type(Activity screen, int fieldId, String text) {
		EditText field = screen.findViewById(fieldId);
		field.requestFocus();
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	/** Takes a photo into the slot the way a user does: tap it, pick the camera, shoot. */
	static void takePhoto(Activity screen, int slotId) throws Exception {
		screen.findViewById(slotId).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btnCamera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The photo is written where the camera intent asks for it, folders first, as no camera
		// app runs.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// A blank 64×48 PNG stands for the shot.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// No data comes back: the screen has to find the photo at the output path.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		// Runs what the result posted before the slot's save path is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((CropImageView) screen.findViewById(slotId)).getSavePath());
	}

	/** Opens 退款/维修 from the personal centre (its 售后 entry), as a user does. */
	static UtopGoodsRefundRepaire openLists() {
		return Robolectric.buildActivity(UtopGoodsRefundRepaire.class, fromPersonalCenter(R.id.goodsOrder3))
				.setup().get();
	}

	/** The list of the screen's page of that fragment class, once it shows that many rows. */
	static ListView list(UtopGoodsRefundRepaire screen, Class<? extends Fragment> page, int rows)
			throws InterruptedException {
		// The last fragment of that class is taken; with none, content stays null and the lookup
		// below throws.
		View content = null;
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(f)) {
				content = f.getView();
			}
		}
		ListView list = ((PullToRefreshListView) content.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The count of data rows only: the adapter is read as wrapped by headers and footers.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == rows);
		return list;
	}

	/** Taps the list's row at that position and returns the screen it starts. */
	static Intent tapRow(Activity screen, ListView list, int position) {
		// position counts data rows; the click gets it offset by the headers, and the same number
		// as the id.
		int at = position + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps the floating call button (a touch down and up where it is, no drag). */
	static void tap(View button) {
		// Down and up at the same point 50 ms apart, so the button sees no drag.
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Waits until a new toast is shown, and returns its text. */
	static String nextToast(int shownBefore) throws InterruptedException {
		waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The text of a view of the list's row at that position (after the pull-to-refresh header). */
	static String rowText(ListView list, int position, int viewId) {
		// Unlike the budget tests' rowText, position here skips the header rows.
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** The stored row of the table whose key has that value. */
	JsonObject stored(String table, String key, String value) {
		// The first row that matches; null if none, and a row without the key throws.
		for (JsonElement e : server.store.table(table).getAsJsonArray()) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
