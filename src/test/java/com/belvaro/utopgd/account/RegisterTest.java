/*
 * Registers a new phone by three routes. One goes through the login screen's register entry and
 * then the code and password screens. One follows the same screens and meets each refusal on the
 * way. The third goes through the chain of register dialogs. userByPhone searches the store's
 * users table by loginName. It shows whether an account was created: successful routes must end
 * with the user signed in and stored, and the refusal route with no user for the new phone.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.activity.UtopgdMessCodeActivity;
import com.belvaro.utopgd.activity.UtopgdSettingPwActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.dialog.MessageCodeDialog;
import com.belvaro.utopgd.dialog.RegistDialog;
import com.belvaro.utopgd.dialog.SettingPasswordDialog;
import com.belvaro.utopgd.util.MD5Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisterTest extends AccountTest {

	/**
	 * A phone that no seed user has, so the first code request for it is accepted.
	 */
	private static final String NEW_PHONE = "13912345678";

	/**
	 * A linear scan of the users table; null means no account has this phone, which the refusal
	 * test relies on.
	 */
	private JsonObject userByPhone(String phone) {
		for (JsonElement e : server.store.table("users").getAsJsonArray()) {
			if (phone.equals(e.getAsJsonObject().get("loginName").getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void registerFromTheLoginScreenLandsLoggedIn() throws Exception {
		UtopgdLoginActivity login = Robolectric.buildActivity(UtopgdLoginActivity.class).setup().get();
		// tv_save opens the code screen for registering, not for a forgotten password.
		click(login, R.id.tv_save);
		UtopgdMessCodeActivity code = next(login, UtopgdMessCodeActivity.class);
		type(code, R.id.edit_loginName, NEW_PHONE);
		click(code, R.id.getMess_btn);
		waitFor(() -> server.store.table("smsCodes").getAsJsonObject().has(NEW_PHONE));
		type(code, R.id.edit_code, code(NEW_PHONE));
		clickAndWait(code, R.id.btn_submit);
		assertTrue(code.isFinishing());
		// Once the code is accepted, both the code screen and the login screen finish.
		assertTrue(login.isFinishing());

		// The started intent was recorded before the code screen finished, so next() can still
		// read it.
		UtopgdSettingPwActivity setPw = next(code, UtopgdSettingPwActivity.class);
		type(setPw, R.id.edit_password, "abc123");
		type(setPw, R.id.edit_password_again, "abc123");
		clickAndWait(setPw, R.id.btn_submit);
		assertEquals("注册成功!", toast());
		waitFor(() -> ProjectConfig.getInstence().isLogin());

		JsonObject user = userByPhone(NEW_PHONE);
		assertEquals(MD5Util.getMD5("abc123"), user.get("password").getAsString());
		assertEquals(user.get("token").getAsString(), SharedPreferencesConfig.getToken(setPw));
		// The stored profile is keyed by the userID the server assigned, and its mobile is the new
		// phone.
		assertEquals(NEW_PHONE, new UserInfoOperator(setPw).select(user.get("userID").getAsString()).getUserMobile());
	}

	@Test
	public void aRegisteredPhoneAWrongCodeAndBadPasswordsAreRefused() throws Exception {
		UtopgdLoginActivity login = Robolectric.buildActivity(UtopgdLoginActivity.class).setup().get();
		click(login, R.id.tv_save);
		UtopgdMessCodeActivity code = next(login, UtopgdMessCodeActivity.class);
		type(code, R.id.edit_loginName, "13800000001");
		clickAndWait(code, R.id.getMess_btn);
		// A seed user's phone is refused by the server as already registered.
		assertEquals(code.getString(R.string.phone_has_register_two), toast());

		type(code, R.id.edit_loginName, NEW_PHONE);
		click(code, R.id.getMess_btn);
		waitFor(() -> server.store.table("smsCodes").getAsJsonObject().has(NEW_PHONE));
		type(code, R.id.edit_code, "12345");
		click(code, R.id.btn_submit);
		// A five-digit code is refused before any request.
		assertEquals(code.getString(R.string.input_right_message_code), toast());
		// Picks whichever of 000000 and 000001 differs from the real code, so the server must
		// refuse it.
		type(code, R.id.edit_code, code(NEW_PHONE).equals("000000") ? "000001" : "000000");
		clickAndWait(code, R.id.btn_submit);
		assertEquals("验证码错误.", toast());
		assertFalse(code.isFinishing());

		// The password screen, reached with a checked code: mismatched and too short passwords.
		type(code, R.id.edit_code, code(NEW_PHONE));
		clickAndWait(code, R.id.btn_submit);
		// With the right code the password screen is started.
		UtopgdSettingPwActivity setPw = next(code, UtopgdSettingPwActivity.class);
		type(setPw, R.id.edit_password, "abc123");
		type(setPw, R.id.edit_password_again, "abc124");
		click(setPw, R.id.btn_submit);
		// Mismatched passwords are refused locally.
		assertEquals(setPw.getString(R.string.agian_ps_same_ps), toast());
		type(setPw, R.id.edit_password_again, "abc");
		click(setPw, R.id.btn_submit);
		// The fields still differ, yet the toast asks for a valid password: the length is checked
		// before the match.
		assertEquals(setPw.getString(R.string.input_right_regis_ps), toast());
		// No account exists because no password was ever accepted.
		assertNull(userByPhone(NEW_PHONE));
	}

	/** The register dialogs (nothing in the app shows RegistDialog; shown here on a plain screen). */
	@Test
	public void theRegisterDialogsAskCheckAndSetThePassword() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new RegistDialog(host, 0, "", false).show();
		Dialog regist = ShadowDialog.getLatestDialog();
		((EditText) regist.findViewById(R.id.edit_loginName)).setText(NEW_PHONE);
		regist.findViewById(R.id.btn_next).performClick();
		// Each dialog replaces the last after an answer arrives, so the test waits for the next
		// dialog's type.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageCodeDialog);

		Dialog codeDialog = ShadowDialog.getLatestDialog();
		((EditText) codeDialog.findViewById(R.id.edit_code)).setText(code(NEW_PHONE));
		codeDialog.findViewById(R.id.btn_next).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingPasswordDialog);

		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.edit_password)).setText("abc123");
		((EditText) password.findViewById(R.id.edit_password_again)).setText("abc123");
		password.findViewById(R.id.btn_ok).performClick();
		// Registering through the dialogs also signs the user in.
		waitFor(() -> ProjectConfig.getInstence().isLogin());
		assertEquals("注册成功!", toast());
		// The new user's profile is stored locally under the server's userID.
		assertNotNull(new UserInfoOperator(host).select(userByPhone(NEW_PHONE).get("userID").getAsString()));

		// The number is now registered.
		new RegistDialog(host, 0, "", false).show();
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.edit_loginName)).setText(NEW_PHONE);
		again.findViewById(R.id.btn_next).performClick();
		// The dialog's refusal uses phone_has_register, a different string from the code screen's
		// phone_has_register_two.
		waitFor(() -> host.getString(R.string.phone_has_register).equals(toast()));
	}
}
