package com.belvaro.utopgd.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared steps of the designer, foreman and supervisor tests. */
public abstract class ProTest extends AppTest {

	@Before
	public void asGuest() {
		// The login flag lives on a shared instance, so without this a signed-in state would carry
		// over into the next test.
		ProjectConfig.getInstence().setLogin(false);
	}

	/** Cancels the bookings user 1 holds in the seed, so that a new one may be made. */
	protected void cancelBookings() {
		for (com.google.gson.JsonElement b : server.store.table("bookings").getAsJsonArray()) {
			if ("1".equals(b.getAsJsonObject().get("userID").getAsString())) {
				b.getAsJsonObject().addProperty("bookStateId", "20");
				b.getAsJsonObject().addProperty("cancelled", "true");
			}
		}
	}

	/** Signs user 1 in as the login screen leaves it: saved login, logged-in flag, local user. */
	protected void signIn() {
		JsonObject u = server.store.userById("1");
		// The token is issued by the store, so requests made with the saved login carry a token
		// the server knows.
		String token = server.store.issueToken(u);
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesConfig.saveLoginInfo(app, "1", u.get("loginName").getAsString(),
				u.get("password").getAsString(), token, "510100");
		ProjectConfig.getInstence().setLogin(true);
		UserInfo info = new UserInfo();
		info.setUserID("1");
		info.setNickName("张三");
		// The local user has id 1, the same id as the saved login.
		new UserInfoOperator(app).add(info);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the screen through create, start and resume, so its first requests are
		// already sent when it returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The intent of the screen this one started last (fails when none). */
	protected static Intent next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so a started screen can be read
		// only once. Tests that need to wait use peekNextStartedActivity.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no screen started");
		}
		return intent;
	}

	/** Starts the screen this one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from) throws Exception {
		Intent intent = next(from);
		// The class comes from the intent, so the cast is unchecked, and a wrong T fails only
		// where the result is assigned.
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The app's own adapter of a pull-to-refresh list (without the refresh header). */
	protected static ListAdapter rows(PullToRefreshBase<ListView> list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		// The list view wraps the app's adapter once it has header views, and unwrapping keeps the
		// header out of the counts.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	protected static void waitRows(PullToRefreshBase<ListView> list, int count) throws InterruptedException {
		// The count must match exactly; a list that grows past it keeps the wait going.
		waitFor(() -> rows(list).getCount() == count);
	}

	/** Taps data row i of a pull-to-refresh list (its header is row 0 of the list view). */
	protected static void tapRow(PullToRefreshBase<ListView> list, int i) {
		// The header is position 0, so both the position and the id are shifted by one.
		list.getRefreshableView().performItemClick(new View(list.getContext()), i + 1, i + 1);
	}

	/** The text row i shows in the view of that id. */
	protected static String rowText(PullToRefreshBase<ListView> list, int i, int id) {
		// A new row view is built from the adapter, so rows off the screen can be read too.
		View row = rows(list).getView(i, null, list.getRefreshableView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** What a pull-up gesture ends in: the list's refresh listener asked for the next page. */
	protected static void pullUp(PullToRefreshBase<ListView> list) throws Exception {
		refreshListener(list).onPullUpToRefresh(list);
	}

	/** What a pull-down gesture ends in: the list's refresh listener asked to start over. */
	protected static void pullDown(PullToRefreshBase<ListView> list) throws Exception {
		refreshListener(list).onPullDownToRefresh(list);
	}

	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshBase<ListView> list)
			throws Exception {
		// The listener is read from a private field of the library. A list given only the plain
		// one-way listener yields null here.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
	}

	/**
	 * Lets the requests a screen sent come back and be handled, for checks that nothing changed
	 * (the local server answers within milliseconds).
	 */
	protected static void settle() throws InterruptedException {
		// 50 rounds of 20 ms give about a second of real time, and the main looper is drained each
		// round so answers from other threads get handled.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The stored row of a server table whose field has that value. */
	protected JsonObject stored(String table, String field, String value) {
		for (JsonElement e : server.store.table(table).getAsJsonArray()) {
			// Every row of the table must have the field, or get(field) is null and this throws.
			if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		// Null means no row holds that value.
		return null;
	}
}
