/*
 * Opens the renovation request form from the tools page. The first test checks that a filled
 * request is stored for the signed-in user with level 1, that the community is kept, that the
 * user's list shows it first, and that the count on the form rises from 3 to 4. The second test
 * checks each field in a fixed order, then a refused submit, then the count link.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belvaro.utopgd.db.SharedPreferencesConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class UtopRenovationInfoTest extends BudgetTestBase {

	UtopRenovationInfo openFromTools() {
		return tapTo(host(new MyTools()), R.id.imageView_zxzb, UtopRenovationInfo.class);
	}

	/**
	 * Taps submit and returns the latest toast, which holds whichever check refused the form.
	 */
	static String submit(UtopRenovationInfo screen) {
		screen.findViewById(R.id.btn_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aRequestIsStoredForTheUserWhoIsShownTheirList() throws Exception {
		signIn();
		UtopRenovationInfo screen = openFromTools();
		assertEquals("装修招标", text(screen, R.id.txt_title));
		// The count loads after the screen opens, so the test waits until it reads 3.
		waitFor(() -> text(screen, R.id.txt_toZXXX).equals("已有3条装修信息>"));
		pickPlace(screen, R.id.txt_city);
		type(screen, R.id.txt_village, "融汇半岛");
		type(screen, R.id.txt_renovationSquare, "90");
		type(screen, R.id.edit_jine, "15");
		// This level button stores level 1, which the list shows as 中档装修.
		screen.findViewById(R.id.btn_zdzx).performClick();
		screen.findViewById(R.id.btn_submit).performClick();

		Intent mine = nextStarted(screen);
		assertEquals(UTopMyZXXXActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(1, mine.getIntExtra("theType", 0));
		assertEquals("1 110000/110100/110101 北京市北京市东城区 融汇半岛 90m² 15万 level 1 待审核", summary(renovation(4)));
		// the community was kept when the user moved on from its field
		assertEquals("融汇半岛", SharedPreferencesConfig.getSharedPreferencesValue(app(), "userAddress", "address"));
		ListView list = rows(open(UTopMyZXXXActivity.class, mine), 2);
		assertEquals("融汇半岛 中档装修 待审核", rowText(list, 0, R.id.txt_address) + " " + rowText(list, 0, R.id.txt_zxdc)
				+ " " + rowText(list, 0, R.id.txt_checkState));
		UtopRenovationInfo again = openFromTools();
		// A newly opened form shows the new count once it has loaded.
		waitFor(() -> text(again, R.id.txt_toZXXX).equals("已有4条装修信息>"));
	}

	@Test
	public void eachFieldIsCheckedInTurnAndARefusedRequestIsTold() throws Exception {
		signIn();
		UtopRenovationInfo screen = openFromTools();
		List<String> toasts = new ArrayList<String>();
		toasts.add(submit(screen));
		pickPlace(screen, R.id.txt_city);
		// 21 characters exceed the 20-character limit for the community.
		type(screen, R.id.txt_village, "一二三四五六七八九十一二三四五六七八九十一");
		toasts.add(submit(screen));
		type(screen, R.id.txt_village, "融汇半岛");
		toasts.add(submit(screen));
		// Size is checked for presence before budget, and the range is checked only once both are
		// filled. That is why 123456 is refused by its range only after the budget has been typed.
		type(screen, R.id.txt_renovationSquare, "123456");
		toasts.add(submit(screen));
		type(screen, R.id.edit_jine, "15");
		toasts.add(submit(screen));
		// 0 is below the 1 to 10000 range, just as 123456 is above it.
		type(screen, R.id.txt_renovationSquare, "0");
		toasts.add(submit(screen));
		type(screen, R.id.txt_renovationSquare, "90");
		// The budget has the same 1 to 10000 range, so 20000 is refused.
		type(screen, R.id.edit_jine, "20000");
		toasts.add(submit(screen));
		assertEquals("[请选择省市区., 请填写小区地址并且字符长度在20个汉字以内., 请填写装修面积., 请填写装修预算., "
				+ "装修面积是1~10000的数字., 装修面积是1~10000的数字., 装修预算是1~10000的数字.]", toasts.toString());

		type(screen, R.id.edit_jine, "15");
		server.store.userById("1").remove("token"); // signed out meanwhile
		screen.findViewById(R.id.btn_submit).performClick();
		// Seven check toasts came before, so this is toast 7.
		assertEquals("发布装修信息失败,请检查所填信息是否完整.", nextToast(7));
		assertEquals(3, server.store.table("renovations").getAsJsonArray().size());

		// The count link opens everyone's requests.
		screen.findViewById(R.id.txt_toZXXX).performClick();
		// The count link opens everyone's requests (theType 2), unlike the list opened after a
		// submit (theType 1).
		assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("theType", 0));
	}
}
