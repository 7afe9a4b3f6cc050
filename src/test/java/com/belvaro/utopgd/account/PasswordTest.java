/*
 * Covers both entries of the password manager for signed-in seed user 1. One changes the login
 * password, which the server checks against the old one. The other sets a pay password in three
 * steps on one screen: the login password, an SMS code, then the new pay password twice. Each test
 * reads the user's fields after the flow to see what the server store holds.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopUpdatePassword;
import com.belvaro.utopgd.activity.V12PswdManager;
import com.belvaro.utopgd.activity.V12SetingPayPswd;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.util.MD5Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The password manager (V12PswdManager, from the mine screen): login password and pay password. */
public class PasswordTest extends AccountTest {

	@Test
	public void theLoginPasswordIsChangedAfterTheServerChecksTheOldOne() throws Exception {
		JsonObject user = signIn("1");
		V12PswdManager manager = Robolectric.buildActivity(V12PswdManager.class).setup().get();
		// This row opens UTopUpdatePassword, which next() checks and builds.
		click(manager, R.id.tv_motify_login_pswd);
		UTopUpdatePassword update = next(manager, UTopUpdatePassword.class);
		type(update, R.id.edit_passwordOld, "123456");
		type(update, R.id.edit_password, "abc123");
		type(update, R.id.edit_passwordAgain, "abc123");
		clickAndWait(update, R.id.btn_submit);

		assertEquals("重置密码成功!", toast());
		assertTrue(update.isFinishing());
		assertEquals(MD5Util.getMD5("abc123"), user.get("password").getAsString());
		// The app's saved login also holds the new hash, and the token still matches the server's.
		assertEquals(MD5Util.getMD5("abc123"), SharedPreferencesConfig.getUserPassword(update));
		assertEquals(user.get("token").getAsString(), SharedPreferencesConfig.getToken(update));
	}

	@Test
	public void aWrongOldPasswordOrBadNewOnesAreRefused() throws Exception {
		JsonObject user = signIn("1");
		// Here the screen is opened directly, without the manager.
		UTopUpdatePassword update = Robolectric.buildActivity(UTopUpdatePassword.class).setup().get();
		type(update, R.id.edit_passwordOld, "654321");
		type(update, R.id.edit_password, "abc123");
		type(update, R.id.edit_passwordAgain, "abc123");
		clickAndWait(update, R.id.btn_submit);
		// Only the server knows the old password is wrong, hence the wait.
		assertEquals("重置密码失败,旧密码错误.", toast());

		type(update, R.id.edit_passwordAgain, "abc124");
		// Mismatched new passwords are refused locally, so a plain click is enough.
		click(update, R.id.btn_submit);
		assertEquals(update.getString(R.string.nesps_same_againnewps), toast());
		type(update, R.id.edit_passwordOld, "123");
		click(update, R.id.btn_submit);
		// The new passwords still differ, yet the toast is about the old one: the old password's
		// length is checked first.
		assertEquals(update.getString(R.string.input_old_ps), toast());
		assertFalse(update.isFinishing());
		// The server still holds the seed hash, so no refused attempt changed it.
		assertEquals(MD5_123456, user.get("password").getAsString());
	}

	@Test
	public void thePayPasswordIsSetAfterTheLoginPasswordAndAnSmsCode() throws Exception {
		JsonObject user = signIn("1");
		V12PswdManager manager = Robolectric.buildActivity(V12PswdManager.class).setup().get();
		click(manager, R.id.tv_pay_manger);
		V12SetingPayPswd pay = next(manager, V12SetingPayPswd.class);

		type(pay, R.id.edPswd, "654321");
		clickAndWait(pay, R.id.next);
		// Step 1 checks the login password with the server.
		assertEquals("密码验证未通过", toast());
		type(pay, R.id.edPswd, "123456");
		click(pay, R.id.next);
		// The resend button exists only once step 2's views are on screen.
		waitFor(() -> pay.findViewById(R.id.secondcxhq) != null);

		// Step 2: the code the server sent; a wrong one first, then a new one after the 60 seconds.
		type(pay, R.id.edPswd, code("13800000001").equals("000000") ? "000001" : "000000");
		clickAndWait(pay, R.id.next);
		assertEquals("验证码错误", toast());
		// Idling 61 seconds runs out the resend countdown so that the button works again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		clickAndWait(pay, R.id.secondcxhq);
		assertEquals("获取验证码成功", toast());
		type(pay, R.id.edPswd, code("13800000001"));
		click(pay, R.id.next);
		// Step 3's fields appear only after the server accepts the code.
		waitFor(() -> pay.findViewById(R.id.edPswd1) != null);

		// Step 3: the pay password, twice, not the login password.
		type(pay, R.id.edPswd1, "888888");
		type(pay, R.id.edPswd2, "888889");
		click(pay, R.id.next);
		// Mismatched pay passwords are refused locally.
		assertEquals(pay.getString(R.string.agian_ps_same_pay_ps), toast());
		type(pay, R.id.edPswd1, "123456");
		type(pay, R.id.edPswd2, "123456");
		click(pay, R.id.next);
		// A pay password equal to the login password is also refused.
		assertEquals(pay.getString(R.string.login_ps_same_pay_ps), toast());
		type(pay, R.id.edPswd1, "888888");
		type(pay, R.id.edPswd2, "888888");
		clickAndWait(pay, R.id.next);
		assertEquals("设置支付密码成功.", toast());
		assertTrue(pay.isFinishing());
		// The server stores the pay password as its MD5 hash.
		assertEquals(MD5Util.getMD5("888888"), user.get("payPassword").getAsString());
	}
}
