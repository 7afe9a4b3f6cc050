/*
 * Drives the login screen. Correct credentials entered from the booking dialog store the user and
 * continue to the booking screen with the dialog's values. A wrong password, an unknown phone and
 * a malformed phone each get their own toast and leave a guest.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.activity.V12UtopBook;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginTest extends AccountTest {

	@Test
	public void loginFromTheBookingDialogStoresTheUserAndOpensTheBooking() throws Exception {
		// A guest asks to book a designer: the designer's screen (V12UTopDesignDesc) shows LoginDialog
		// with these values.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// These values must come out unchanged as extras of the booking intent, as the assertions
		// below check.
		Map<String, String> params = new HashMap<String, String>();
		params.put("businessID", "7");
		params.put("type", "1");
		// The test sets this itself because guestOnline resets it to 0.
		ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
		new LoginDialog(host, params).show();
		// The dialog's login button starts the login screen on host, which next() then builds.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();

		UtopgdLoginActivity login = next(host, UtopgdLoginActivity.class);
		type(login, R.id.edit_loginName, "13800000001");
		type(login, R.id.edit_pwd, "123456");
		clickAndWait(login, R.id.btn_submit);

		// getNextStartedActivity consumes the intent, so it can be read only once here.
		Intent book = shadowOf(login).getNextStartedActivity();
		assertEquals(V12UtopBook.class.getName(), book.getComponent().getClassName());
		assertEquals("7", book.getStringExtra("businessID"));
		assertEquals("1", book.getStringExtra("type"));
		assertTrue(login.isFinishing());
		assertTrue(ProjectConfig.getInstence().isLogin());
		assertEquals(server.store.userById("1").get("token").getAsString(), SharedPreferencesConfig.getToken(login));
		UserInfo stored = new UserInfoOperator(login).select("1");
		assertEquals("张三", stored.getNickName());
		// No signIn ran in this test, so the province can only have come from the profile the
		// login answer stored.
		assertEquals("四川省", stored.getProvinceName());
	}

	@Test
	public void wrongPasswordUnknownPhoneAndBadInputAreRefused() throws Exception {
		UtopgdLoginActivity login = Robolectric.buildActivity(UtopgdLoginActivity.class).setup().get();
		type(login, R.id.edit_loginName, "13800000001");
		type(login, R.id.edit_pwd, "654321");
		// The server checks the password, so the test waits for its toast.
		clickAndWait(login, R.id.btn_submit);
		assertEquals(login.getString(R.string.input_right_ps), toast());

		// The wrong password is still in its field, yet the toast is about the phone: an unknown
		// phone is reported first.
		type(login, R.id.edit_loginName, "13900000009");
		clickAndWait(login, R.id.btn_submit);
		assertEquals(login.getString(R.string.phone_not_register), toast());

		type(login, R.id.edit_loginName, "1380000");
		// A seven-digit number is refused before any request, so the toast is there at once and a
		// plain click is enough.
		click(login, R.id.btn_submit);
		assertEquals(login.getString(R.string.input_right_phone), toast());
		assertFalse(ProjectConfig.getInstence().isLogin());
		assertFalse(login.isFinishing());
	}
}
