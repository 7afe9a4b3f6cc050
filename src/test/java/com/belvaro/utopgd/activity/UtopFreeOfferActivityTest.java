/*
 * Opens the free quote form from two entries on the main screen; the title follows whichever entry
 * was tapped. A signed-in user's submit sends the application to the server. It is stored with
 * serviceType 1 for the 免费报价 entry, and the screen closes. The second test checks the name first,
 * then the place. A server refusal leaves the screen open and stores nothing. When signed out,
 * submit instead starts the phone check screen with the form's data and closes the form.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UtopFreeOfferActivityTest extends BudgetTestBase {

	/** Taps that entry of the main screen and opens the form it starts. */
	static UtopFreeOfferActivity fromMainScreen(int entryId) {
		// A fresh main screen is built on each call, so the entry tapped decides which form, and
		// which title, opens.
		UTopgdMainActivity main = Robolectric.buildActivity(UTopgdMainActivity.class).setup().get();
		return tapTo(main, entryId, UtopFreeOfferActivity.class);
	}

	@Test
	public void aSignedInUserAppliesForAFreeQuote() throws Exception {
		signIn();
		SharedPreferencesConfig.saveUserAddress(app(), "", "", "融汇半岛");
		UtopFreeOfferActivity screen = fromMainScreen(R.id.free_offer_layout);
		assertEquals("免费报价", text(screen, R.id.txt_title));
		assertEquals("申请报价", text(screen, R.id.btn_submit));
		assertEquals("融汇半岛", text(screen, R.id.txt_village));
		// The name field drops the latin letter and the digit as they are typed, leaving 王小明.
		type(screen, R.id.edit_realName, "王a小明1"); // only Chinese characters are kept
		assertEquals("王小明", text(screen, R.id.edit_realName));
		pickPlace(screen, R.id.txt_city);
		// nextToast is given the count of toasts shown so far, so it reads the one this submit
		// produces.
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(R.id.btn_submit).performClick();

		assertEquals("申请成功", nextToast(shown));
		assertTrue(screen.isFinishing());
		JsonObject a = server.store.table("applications").getAsJsonArray().get(0).getAsJsonObject();
		// The user id 1 and the mobile number belong to the signed-in user, and the place codes
		// come from pickPlace.
		assertEquals("1 王小明 1 13800000001 110000/110100/110101 北京市北京市东城区",
				a.get("userID").getAsString() + " " + a.get("userName").getAsString() + " "
						+ a.get("serviceType").getAsString() + " " + a.get("userMobile").getAsString() + " "
						+ a.get("provinceCode").getAsString() + "/" + a.get("cityCode").getAsString() + "/"
						+ a.get("areaCode").getAsString() + " " + a.get("provinceName").getAsString()
						+ a.get("cityName").getAsString() + a.get("areaName").getAsString());
	}

	@Test
	public void theNameAndPlaceAreCheckedARefusalIsToldAndAGuestChecksTheirPhoneFirst() throws Exception {
		signIn();
		UtopFreeOfferActivity screen = fromMainScreen(R.id.decoration_loan_layout);
		assertEquals("装修贷款", text(screen, R.id.txt_title));
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
		// A single character is still refused as a name.
		type(screen, R.id.edit_realName, "王");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.edit_realName, "王小明");
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择省市区.", ShadowToast.getTextOfLatestToast());
		pickPlace(screen, R.id.txt_city);
		// signed in under a login name that is no mobile number: the server refuses
		SharedPreferencesConfig.saveLoginInfo(app(), "1", "zhangsan", "", server.store.userById("1").get("token")
				.getAsString(), "500100");
		int shown = ShadowToast.shownToastCount();
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("提交失败", nextToast(shown));
		// After the refusal the form stays open and nothing is stored.
		assertFalse(screen.isFinishing());
		assertEquals(0, server.store.table("applications").getAsJsonArray().size());

		// Once signed out, submit sends nothing to the server and goes to the phone check screen
		// instead.
		ProjectConfig.getInstence().setLogin(false);
		screen.findViewById(R.id.btn_submit).performClick();
		Intent check = shadowOf(screen).getNextStartedActivity();
		assertEquals(UtopgdMessCodeActivity.class.getName(), check.getComponent().getClassName());
		// The 装修贷款 entry gives serviceType 3, and isRegist is 2.
		assertEquals("王小明 3 2 110000/110100/110101", check.getStringExtra("realname") + " "
				+ check.getIntExtra("serviceType", -1) + " " + check.getIntExtra("isRegist", 0) + " "
				+ check.getStringExtra("provinceCode") + "/" + check.getStringExtra("cityCode") + "/"
				+ check.getStringExtra("areaCode"));
		assertTrue(screen.isFinishing());
	}
}
