package com.belvaro.utopgd.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the budget and decoration-application tests share: sign-in, typing, the pickers, rows. */
abstract class BudgetTestBase extends AppTest {

	/**
	 * The application every screen and preference of these tests is built on.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs seed user 1 in as the login screen leaves it. */
	void signIn() {
		// The token comes from the test server's store, so that server accepts the saved login.
		JsonObject u = server.store.userById("1");
		String token = server.store.issueToken(u);
		SharedPreferencesConfig.saveLoginInfo(app(), "1", u.get("loginName").getAsString(),
				u.get("password").getAsString(), token, "500100");
		// Both the saved login info and this flag are set, as the login screen leaves them.
		ProjectConfig.getInstence().setLogin(true);
	}

	/** Shows a fragment of the app in a host screen, as its tab does. */
	static FragmentActivity host(Fragment fragment) {
		// commitNow, not commit: the fragment's view must exist when this returns, so callers can
		// find views in it.
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return home;
	}

	/** Taps the view and opens the screen it starts (the intent it was started with). */
	static <T extends Activity> T tapTo(Activity screen, int viewId, Class<T> next) {
		screen.findViewById(viewId).performClick();
		// getNextStartedActivity takes the intent off the queue, so a later call sees only screens
		// started after it.
		return open(next, shadowOf(screen).getNextStartedActivity());
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// A different screen fails here, with the name of the one started, rather than being built
		// as the wrong class.
		if (!intent.getComponent().getClassName().equals(screen.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Types into a field as a user does, the tap giving it the focus. */
	static void type(Activity screen, int fieldId, String text) {
		EditText field = screen.findViewById(fieldId);
		field.requestFocus();
		// requestFocus alone does not make Robolectric's activity report the field as focused; the
		// text is set only after this.
		shadowOf(screen).setCurrentFocus(field);
		field.setText(text);
	}

	static String text(Activity screen, int viewId) {
		return ((TextView) screen.findViewById(viewId)).getText().toString();
	}

	/**
	 * Taps the view that opens a wheel popup, turns its wheels (by id) to the given positions and
	 * taps 确定.
	 */
	static void pick(Activity screen, int viewId, int[] wheelIds, int... positions) {
		screen.findViewById(viewId).performClick();
		// The latest popup window of the app, so it is read right after the tap that opens it.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// positions pair with wheelIds by index, so wheelIds must be at least as long; wheels not
		// named stay where they start.
		for (int i = 0; i < positions.length; i++) {
			((NumberPicker) popup.findViewById(wheelIds[i])).setValue(positions[i]);
		}
		popup.findViewById(R.id.btn_save).performClick();
		// Runs what the 确定 tap posted before the caller reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the budget calculator from the 我要装 tab (signed in) and fills in a 2室1厅1卫1阳台
	 * house of 81 m² in 北京市北京市东城区, 锦绣花园, grade 豪华.
	 */
	UTopZXYSActivity fillHouse() {
		signIn();
		UTopZXYSActivity calc = tapTo(host(new MyTools()), R.id.imageView_zys, UTopZXYSActivity.class);
		pickPlace(calc, R.id.txt_area);
		type(calc, R.id.txt_xqmc, "锦绣花园");
		pick(calc, R.id.relativeLayout_zxdc, new int[] { R.id.wheelView_values }, 1);
		pick(calc, R.id.txt_huxingValue, new int[] { R.id.wheelView_shi, R.id.wheelView_ting, R.id.wheelView_wei,
				R.id.wheelView_yang }, 1, 1, 1, 1);
		// The six areas add up to the house's size: 20 + 12 + 30 + 5 + 6 + 8 = 81 m².
		type(calc, R.id.edit_zhuwo, "20");
		type(calc, R.id.edit_ciwo, "12");
		type(calc, R.id.edit_keting, "30");
		type(calc, R.id.edit_ggweishengjian, "5");
		type(calc, R.id.edit_tingyangtai, "6");
		type(calc, R.id.edit_chufang, "8");
		return calc;
	}

	/** Picks the province, city and district the wheels start at: 北京市 北京市 东城区. */
	static void pickPlace(Activity screen, int viewId) {
		// No wheel ids and no positions: no wheel is turned, so the popup is confirmed at its
		// start.
		pick(screen, viewId, new int[0]);
	}

	/** Waits until a new toast is shown, and returns its text. */
	static String nextToast(int shownBefore) throws InterruptedException {
		// shownBefore must be the count taken before the action; a stale one returns an older
		// toast at once.
		waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the screen starts another one, and returns its intent. */
	static Intent nextStarted(Activity screen) throws InterruptedException {
		Intent[] next = new Intent[1];
		// One call both tests and keeps the intent, since getNextStartedActivity takes it off the
		// queue.
		waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The list of the tender screen, once it shows that many rows. */
	static ListView rows(UTopMyZXXXActivity screen, int count) throws InterruptedException {
		ListView list = screen.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** The text of a view of the list's row at that position. */
	static String rowText(ListView list, int position, int viewId) {
		// position is the adapter's own, with no header offset; a null convertView builds the row
		// afresh.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(viewId)).getText().toString();
	}

	/** The stored renovation request of that flowId, or null. */
	JsonObject renovation(int flowId) {
		for (JsonElement e : server.store.table("renovations").getAsJsonArray()) {
			// The first request of that flowId.
			if (e.getAsJsonObject().get("flowId").getAsInt() == flowId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The place, community, area, budget and level a stored request holds, in one line. */
	static String summary(JsonObject r) {
		// Every field must be present: get returns null for a missing one and the call on it
		// throws.
		return r.get("userID").getAsString() + " " + r.get("provinceCode").getAsString() + "/"
				+ r.get("cityCode").getAsString() + "/" + r.get("areaCode").getAsString() + " "
				+ r.get("provinceName").getAsString() + r.get("cityName").getAsString()
				+ r.get("areaName").getAsString() + " " + r.get("biotopeName").getAsString() + " "
				+ r.get("floorSpace").getAsString() + "m² " + r.get("budget").getAsString() + "万 level "
				+ r.get("decorateLevel").getAsString() + " " + r.get("checkState").getAsString();
	}
}
