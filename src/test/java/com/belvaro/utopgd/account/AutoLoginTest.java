/*
 * Checks that the main screen, once it gets window focus, signs in a user whose login was saved
 * beforehand. A saved password that matches leaves the server's current token, the stored profile
 * and the nickname on screen. One that does not match leaves a guest with the old token and no
 * stored profile. Each test saves the login info before start(), so it is in place when focus
 * triggers the sign-in.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopgdMainActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** service/AutoLogin: the main screen signs the saved user in again when it first gets focus. */
public class AutoLoginTest extends AccountTest {

	private UTopgdMainActivity start() {
		// setup() alone gives the activity no window focus, and focus is what starts AutoLogin.
		ActivityController<UTopgdMainActivity> c = Robolectric.buildActivity(UTopgdMainActivity.class).setup();
		c.windowFocusChanged(true);
		return c.get();
	}

	@Test
	public void theSavedUserIsSignedInAgainAtStart() throws Exception {
		// MD5_123456 matches seed user 1's password, and the stale token lets the assertion below
		// prove the server's token replaced it.
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), "1", "13800000001", MD5_123456,
				"old-token", "510100");
		UTopgdMainActivity main = start();
		// The sign-in answer is handled asynchronously, so the flag is awaited before the token is
		// read.
		waitFor(() -> ProjectConfig.getInstence().isLogin());
		assertEquals(server.store.userById("1").get("token").getAsString(), SharedPreferencesConfig.getToken(main));
		assertEquals("张三", new UserInfoOperator(main).select("1").getNickName());
		// The nickname view is filled after the profile is stored, so it gets its own wait.
		waitFor(() -> "张三".equals(((TextView) main.findViewById(R.id.txt_nickName)).getText().toString()));
	}

	@Test
	public void aSavedPasswordThatNoLongerMatchesLeavesAGuest() throws Exception {
		// This hex string is not the hash of the seed password, so the server refuses it.
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), "1", "13800000001",
				"0123456789abcdef0123456789abcdef", "old-token", "510100");
		UTopgdMainActivity main = start();
		// AutoLogin logs each answer it handles.
		waitFor(() -> !ShadowLog.getLogsForTag("Autologn").isEmpty());
		// The flag is read only after an answer has been logged, so false here means refused
		// rather than still pending.
		assertFalse(ProjectConfig.getInstence().isLogin());
		assertEquals("old-token", SharedPreferencesConfig.getToken(main));
		assertNull(new UserInfoOperator(main).select());
	}
}
