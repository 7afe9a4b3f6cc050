/*
 * Covers the SMS-code screen on two routes. The forgotten-password route starts from the login
 * screen and ends with a new password on the server and the user signed in. The free-offer route
 * files an application and leaves a guest. The server replacement keeps one code per phone in its
 * smsCodes table. Because the code request is answered asynchronously, tests wait for the phone's
 * entry before reading it through code(). Local refusals use a plain click because their toast is
 * immediate; server refusals use clickAndWait.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopFreeOfferActivity;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.activity.UtopgdMessCodeActivity;
import com.belvaro.utopgd.activity.UtopgdSettingPwActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.util.MD5Util;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** UtopgdMessCodeActivity: a forgotten password (log in again with an SMS code) and an application. */
public class MessCodeTest extends AccountTest {

	@Test
	public void aForgottenPasswordIsResetWithAnSmsCodeAndTheUserLoggedIn() throws Exception {
		UtopgdLoginActivity login = Robolectric.buildActivity(UtopgdLoginActivity.class).setup().get();
		// The phone is typed before the link is tapped so that the code screen opens with it
		// filled in, as the next assertion checks.
		type(login, R.id.edit_loginName, "13800000002");
		click(login, R.id.forget_ps_textView);
		UtopgdMessCodeActivity code = next(login, UtopgdMessCodeActivity.class);
		assertEquals("13800000002", ((EditText) code.findViewById(R.id.edit_loginName)).getText().toString());
		click(code, R.id.getMess_btn);
		waitFor(() -> server.store.table("smsCodes").getAsJsonObject().has("13800000002"));
		type(code, R.id.edit_code, code("13800000002"));
		// A correct code leads on to the password screen rather than finishing with a toast.
		clickAndWait(code, R.id.btn_submit);

		UtopgdSettingPwActivity setPw = next(code, UtopgdSettingPwActivity.class);
		type(setPw, R.id.edit_password, "newpw1");
		type(setPw, R.id.edit_password_again, "newpw1");
		clickAndWait(setPw, R.id.btn_submit);
		assertEquals("修改密码成功!", toast());
		waitFor(() -> ProjectConfig.getInstence().isLogin());
		JsonObject user = server.store.userById("2");
		// The stored hash for user 2 becomes the MD5 of the new password, and the saved token
		// matches the server's, so the user is signed in.
		assertEquals(MD5Util.getMD5("newpw1"), user.get("password").getAsString());
		assertEquals(user.get("token").getAsString(), SharedPreferencesConfig.getToken(setPw));
	}

	@Test
	public void anUnregisteredOrInvalidPhoneGetsNoCode() throws Exception {
		UtopgdLoginActivity login = Robolectric.buildActivity(UtopgdLoginActivity.class).setup().get();
		click(login, R.id.forget_ps_textView);
		UtopgdMessCodeActivity code = next(login, UtopgdMessCodeActivity.class);
		type(code, R.id.edit_loginName, "13900000009");
		// The server refuses the unregistered phone, so the test waits for its toast.
		clickAndWait(code, R.id.getMess_btn);
		assertEquals("手机号码未注册.", toast());
		type(code, R.id.edit_loginName, "12345");
		click(code, R.id.getMess_btn);
		assertEquals(code.getString(R.string.input_right_phone), toast());
		// An empty table shows that neither refused attempt produced a code.
		assertEquals(0, server.store.table("smsCodes").getAsJsonObject().size());
	}

	@Test
	public void aGuestAppliesForAFreeOfferWithAnSmsCode() throws Exception {
		UtopFreeOfferActivity offer = Robolectric.buildActivity(UtopFreeOfferActivity.class).setup().get();
		type(offer, R.id.edit_realName, "王五");
		click(offer, R.id.txt_city);
		PopupWindow ssq = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Saving the picker without choosing takes its initial area, which the application later
		// records as 110101.
		ssq.getContentView().findViewById(R.id.btn_save).performClick();
		click(offer, R.id.btn_submit);

		UtopgdMessCodeActivity code = next(offer, UtopgdMessCodeActivity.class);
		type(code, R.id.edit_loginName, "13912345678");
		click(code, R.id.getMess_btn);
		waitFor(() -> server.store.table("smsCodes").getAsJsonObject().has("13912345678"));
		// The wrong code is whichever of 000000 and 000001 differs from the real one: a real
		// 000000 gives 000001, any other code gives 000000.
		type(code, R.id.edit_code, code("13912345678").equals("000000") ? "000001" : "000000");
		clickAndWait(code, R.id.btn_submit);
		assertEquals("验证码错误.", toast());

		type(code, R.id.edit_code, code("13912345678"));
		click(code, R.id.btn_submit);
		// The success toast arrives after the server answers, so its text is awaited.
		waitFor(() -> "申请成功".equals(toast()));
		assertTrue(code.isFinishing());
		// The test's application is the first entry in the applications array.
		JsonObject application = server.store.table("applications").getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("王五", application.get("userName").getAsString());
		assertEquals("13912345678", application.get("userMobile").getAsString());
		assertEquals("110101", application.get("areaCode").getAsString());
		// Applying with a code does not sign the applicant in.
		assertFalse(ProjectConfig.getInstence().isLogin());
	}
}
