/*
 * Signs seed user 1 in, then logs out from the profile screen, opened from each main screen's mine
 * entry. logOut holds the shared steps: check the signed-in nickname, open the profile, tap log
 * out and confirm. It then checks the cleared flag, the empty token and that no profile is stored.
 * Each test then checks the guest text its main screen shows.
 */
package com.belvaro.utopgd.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UTopUserInfoActivity;
import com.belvaro.utopgd.activity.UTopgdMainActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log out from the profile, opened from either main screen's mine menu, which then shows a guest. */
public class LogoutTest extends AccountTest {

	@Before
	public void signedIn() {
		// JUnit runs the superclass's guestOnline first, so this sign-in happens after the
		// database and network are set up.
		signIn("1");
	}

	private static String nickName(Activity main) {
		return ((TextView) main.findViewById(R.id.txt_nickName)).getText().toString();
	}

	/**
	 * userInfoRow is the id of the profile row, which differs between the two main screens.
	 */
	private UTopUserInfoActivity logOut(Activity main, int userInfoRow) {
		assertEquals("张三", nickName(main));
		click(main, userInfoRow);
		UTopUserInfoActivity info = next(main, UTopUserInfoActivity.class);
		click(info, R.id.btn_loginOut);
		// Logging out asks for confirmation, and the latest dialog is that prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Idling runs the work the confirmation posts, before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(info.isFinishing());
		assertFalse(ProjectConfig.getInstence().isLogin());
		// After logout the token is an empty string, not null.
		assertEquals("", SharedPreferencesConfig.getToken(info));
		assertNull(new UserInfoOperator(info).select());
		return info;
	}

	@Test
	public void fromTheMainScreensMineMenu() {
		UTopgdMainActivity main = Robolectric.buildActivity(UTopgdMainActivity.class).setup().get();
		logOut(main, R.id.userInfo_LinearLayout);
		// The main screen is still alive and shows the guest text without being rebuilt.
		assertEquals(main.getString(R.string.one_click_login), nickName(main));
	}

	@Test
	public void fromTheShopMainScreensMineTab() {
		UTopMainActivity main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.tabs_rg)).getChildAt(4).performClick();
		// The fifth tab of the group is the mine tab, and idling lets the tab switch finish before
		// its row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		logOut(main, R.id.relativeLayout_userInfo);
		// This screen shows a different guest text from UTopgdMainActivity.
		assertEquals("你好! 游客.", nickName(main));
	}
}
