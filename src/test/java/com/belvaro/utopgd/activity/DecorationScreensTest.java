package com.belvaro.utopgd.activity;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Helpers of the renderings, knowledge, study-page and dynamics tests. */
public abstract class DecorationScreensTest extends AppTest {

	/** A screen of the app showing the fragment, as the main screen's tabs show it. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** ProjectConfig outlives the test: a user signed in here is not left signed in for the next. */
	@After
	public void signOut() {
		ProjectConfig.getInstence().setLogin(false);
	}

	/** Signs the seed user in as the login screen leaves it. */
	void signIn(String userID) {
		JsonObject user = server.store.userById(userID);
		String token = server.store.issueToken(user);
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), userID,
				user.get("loginName").getAsString(), user.get("password").getAsString(), token, "500100");
		ProjectConfig.getInstence().setLogin(true);
	}

	/** The rows a list shows (its adapter's, without header and footer rows). */
	static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The text a row of the list shows in the view of that id. */
	static String text(ListView list, int row, int id) {
		View view = rows(list).getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks a row, counting the list's header rows as the list does. */
	static void click(ListView list, int row) {
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(rows(list).getView(row, null, list), position, rows(list).getItemId(row));
	}

	/**
	 * Drags the pull-to-refresh list that holds this list by dy and lets go: down from its start,
	 * or (dy negative) up from its end, scrolled there first.
	 */
	public static void pull(ListView list, int dy) {
		View pullToRefresh = (View) list.getParent().getParent();
		list.setSelection(dy < 0 ? list.getCount() - list.getFooterViewsCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int y = dy < 0 ? pullToRefresh.getHeight() - 10 : 10;
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 10; i++) {
			pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y + dy * i / 10, 0));
		}
		pullToRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The stored row of a seed table with that value in the field. */
	JsonObject stored(String table, String field, String value) {
		for (JsonElement e : server.store.table(table).getAsJsonArray()) {
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
