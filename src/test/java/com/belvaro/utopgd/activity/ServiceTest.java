package com.belvaro.utopgd.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shared steps of the tests of bookings, service orders, payments, refunds and after-sales:
 * a signed-in user, the rows of a pull-to-refresh list, the action buttons of a row,
 * a photo taken with the camera, the server's stored rows.
 */
public abstract class ServiceTest extends AppTest {

	/** Signs the seed user in as the login screen does. */
	protected JsonObject signIn(String userID) {
		JsonObject user = server.store.userById(userID);
		String token = server.store.issueToken(user);
		String loginName = user.get("loginName").getAsString();
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), userID, loginName,
				user.get("password").getAsString(), token, "510100");
		UserInfo info = new UserInfo();
		info.setUserID(userID);
		info.setUserMobile(loginName);
		new UserInfoOperator(RuntimeEnvironment.getApplication()).add(info);
		ProjectConfig.getInstence().setLogin(true);
		return user;
	}

	/** The stored row of a table whose key has that value. */
	protected JsonObject stored(String table, String key, String value) {
		for (JsonElement e : server.store.table(table).getAsJsonArray()) {
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The list inside the pull-to-refresh list under root. */
	protected static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.listView)).getRefreshableView();
	}

	/** Waits for the list to hold that many items. */
	protected static ListView loaded(View root, int items) throws InterruptedException {
		ListView list = list(root);
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == items);
		return list;
	}

	/** The view of item i of the list, as its adapter makes it. */
	protected static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** Taps item i of the list. */
	protected static void tap(ListView list, int i) {
		int position = i + list.getHeaderViewsCount();
		list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
	}

	/** The root view of the pager's page at that position (R.id.pager, a FragmentPagerAdapter). */
	public static View page(FragmentActivity screen, int pagerId, int position) {
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position)
				.getView();
	}

	/** The text of the view of that id in root. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The labels of the action buttons in a row's or a screen's action area. */
	protected static String actions(ViewGroup area) {
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < area.getChildCount(); i++) {
			labels.append(labels.length() == 0 ? "" : " ").append(((TextView) area.getChildAt(i)).getText());
		}
		return labels.toString();
	}

	/** Taps the action button of that label. */
	protected static void act(ViewGroup area, String label) {
		for (int i = 0; i < area.getChildCount(); i++) {
			if (label.equals(((TextView) area.getChildAt(i)).getText().toString())) {
				area.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no action " + label + " in " + actions(area));
	}

	protected static void awaitToast(String text) throws InterruptedException {
		try {
			waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + ", not " + text);
		}
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Puts a photo into an empty photo slot as a user does: the slot opens the picker, the user
	 * chooses the camera, and the camera writes its picture where the screen asked.
	 */
	protected static void takePhoto(Activity screen, int slot) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen.findViewById(slot).performClick();
		popup().getContentView().findViewById(R.id.btnCamera).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivity();
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}
}
