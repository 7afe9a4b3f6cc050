package com.belvaro.utopgd.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the accounts tests. */
public abstract class AccountTest extends AppTest {

	/** MD5 of "123456", the seed users' password as the app sends it. */
	protected static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";

	@Before
	public void guestOnline() {
		// Static state of the app carries from test to test, so each test starts as a guest.
		ProjectConfig.getInstence().setLogin(false);
		// Otherwise an earlier test's destination after login would still apply.
		ProjectConfig.CurrentClick = 0;
		// The app's database exists from its first run (on the main screens, the log thread and
		// AutoLogin would otherwise both create it at once).
		new UserInfoOperator(RuntimeEnvironment.getApplication()).select();
		// The system's connectivity broadcast, which the app's NetChangeReceiver turns into NetState.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the receiver before the test begins.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Closes the progress dialog a test leaves (Util keeps it in a static field). */
	@After
	public void closeProgress() {
		Util.dismissDialog();
	}

	/** Signs a seed user in as the login screen leaves things: token, saved login, stored profile. */
	protected JsonObject signIn(String userID) {
		// The token is issued by the server's store, so the server accepts later requests made
		// with it.
		JsonObject u = server.store.userById(userID);
		String token = server.store.issueToken(u);
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), userID,
				u.get("loginName").getAsString(), u.get("password").getAsString(), token, "510100");
		UserInfo info = new UserInfo();
		info.setUserID(userID);
		info.setLoginName(u.get("loginName").getAsString());
		// The seed users' login name is their phone number.
		info.setUserMobile(u.get("loginName").getAsString());
		info.setNickName(u.get("nickName").getAsString());
		info.setSex(u.get("sex").getAsString());
		new UserInfoOperator(RuntimeEnvironment.getApplication()).add(info);
		ProjectConfig.getInstence().setLogin(true);
		return u;
	}

	/** The code the server made for the phone. */
	protected String code(String phone) {
		// Throws a NullPointerException when no code was sent to that phone.
		return server.store.table("smsCodes").getAsJsonObject().getAsJsonObject(phone).get("code").getAsString();
	}

	/** Starts the screen the activity started last, as the system would. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		// This consumes the intent; a second call returns the one started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// With nothing started the message reads "got null".
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void type(Activity a, int id, String text) {
		EditText edit = (EditText) a.findViewById(id);
		edit.requestFocus();
		shadowOf(a).setCurrentFocus(edit); // the focus the user's tap gives it
		edit.setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
	}

	/** Clicks and waits until the answer has been handled (a toast shown or a screen started). */
	protected static void clickAndWait(Activity a, int id) throws InterruptedException {
		// Counted before the click, so a toast from an earlier step does not end the wait.
		int toasts = ShadowToast.shownToastCount();
		click(a, id);
		// peek leaves the intent for next() or getNextStartedActivity.
		waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(a).peekNextStartedActivity() != null
				|| a.isFinishing());
	}

	protected static String toast() {
		// Only the latest toast; earlier ones are not checked.
		return ShadowToast.getTextOfLatestToast();
	}
}
