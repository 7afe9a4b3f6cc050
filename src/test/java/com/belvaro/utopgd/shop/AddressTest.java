/*
 * Robolectric test of the shipping address list and the add and edit screen. It works against the
 * local server's orderAddresses table, which is seeded with address 1 for user 1. The list tests
 * swipe-delete a default address and a row the server has already lost. The add test uses the
 * province picker, stores a new non-default address, and feeds the add screen's result back so the
 * list reloads. The validation test changes one field at a time to hit each rule in turn. The edit
 * test saves a change, then tries again after the server's token for user 1 has been replaced.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopAddAddressActivity;
import com.belvaro.utopgd.activity.UtopAddressActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AddressTest extends ShopAppTest {

	/**
	 * The list loads asynchronously, so open waits until at least one row is in the adapter.
	 */
	private UtopAddressActivity open() throws InterruptedException {
		UtopAddressActivity list = Robolectric.buildActivity(UtopAddressActivity.class).setup().get();
		waitFor(() -> rows(list).getAdapter().getCount() > 0);
		return list;
	}

	private static ListView rows(UtopAddressActivity list) {
		// Every call idles the main looper for 100 ms before reading, so queued UI updates land
		// first; each read also moves the clock forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return (ListView) list.findViewById(R.id.listview);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Swipes the row open and taps its delete button. */
	private static String swipeDelete(UtopAddressActivity list, int position) throws InterruptedException {
		// position is a child index among laid-out rows. The row's child 1 holds the delete button
		// as its child 0.
		ViewGroup row = (ViewGroup) rows(list).getChildAt(position);
		return clickForToast(((ViewGroup) row.getChildAt(1)).getChildAt(0));
	}

	/** Types into the fields as a user does, tapping the first (Robolectric's activity keeps the focus it is told). */
	private static void fill(UtopAddAddressActivity add, String name, String phone, String zip, String address) {
		shadowOf(add).setCurrentFocus(add.findViewById(R.id.edit_name));
		((EditText) add.findViewById(R.id.edit_name)).setText(name);
		((EditText) add.findViewById(R.id.edit_number)).setText(phone);
		((EditText) add.findViewById(R.id.edit_zipcode)).setText(zip);
		((EditText) add.findViewById(R.id.edit_address_desc)).setText(address);
	}

	@Test
	public void theListShowsTheAddressesAndASwipeDeletesOne() throws Exception {
		signIn("1");
		// deepCopy makes the second address a separate object; defaultFlag 0 leaves address 1 as
		// the only default.
		JsonObject second = row("orderAddresses", "id", "1").deepCopy();
		second.addProperty("id", "2");
		second.addProperty("defaultFlag", 0);
		table("orderAddresses").add(second);
		UtopAddressActivity list = open();
		View first = rows(list).getChildAt(0);
		assertEquals("收货人：张三", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("收货地址：四川省成都市武侯区天府大道100号",
				((TextView) first.findViewById(R.id.address)).getText().toString());

		// Deleting the default address 1 makes the remaining address 2 the default, with
		// defaultFlag 1.
		assertEquals("删除成功", swipeDelete(list, 0));
		assertNull(row("orderAddresses", "id", "1"));
		assertEquals(1, row("orderAddresses", "id", "2").get("defaultFlag").getAsInt());

		// Address 2 is removed on the server while the list still shows it. The delete then fails
		// and the row stays, leaving one row.
		table("orderAddresses").remove(row("orderAddresses", "id", "2"));
		assertEquals("删除失败", swipeDelete(list, 0));
		assertEquals(1, rows(list).getAdapter().getCount());
	}

	@Test
	public void anAddressIsAddedWithTheProvincePickerAndTheListReloads() throws Exception {
		signIn("1");
		UtopAddressActivity list = open();
		list.findViewById(R.id.add_address_btn).performClick();
		// The started intent is kept because receiveResult later needs the same request intent.
		Intent addIntent = nextStarted(list);
		UtopAddAddressActivity add = Robolectric.buildActivity(UtopAddAddressActivity.class, addIntent).setup().get();
		fill(add, "王五", "13912345678", "100010", "长安街1号院");
		add.findViewById(R.id.txt_area).performClick();
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Saving the picker without changing it yields 北京市东城区, stored as areaCode 110101.
		picker.getContentView().findViewById(R.id.btn_save).performClick();
		assertEquals("北京市东城区", text(add, R.id.txt_area));

		add.findViewById(R.id.btn_save).performClick();
		waitFor(() -> add.isFinishing());
		JsonObject stored = row("orderAddresses", "id", "2");
		assertEquals("王五", stored.get("buyerName").getAsString());
		assertEquals("110101", stored.get("areaCode").getAsString());
		// The new address gets id 2 and is not made the default.
		assertEquals(0, stored.get("defaultFlag").getAsInt());

		// Handing the add screen's result back to the list makes it reload, and it then shows both
		// addresses.
		shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		waitFor(() -> rows(list).getAdapter().getCount() == 2);
	}

	@Test
	public void theFieldsAreCheckedAsTheCodeChecksThem() throws Exception {
		signIn("1");
		UtopAddAddressActivity add = Robolectric.buildActivity(UtopAddAddressActivity.class).setup().get();
		View save = add.findViewById(R.id.btn_save);
		// Each fill replaces all four fields, so only one rule fails per tap. A one-character name
		// fails first, then a 10-digit phone, a phone starting 12, a zip code starting 0, and a
		// missing area.
		fill(add, "王", "13912345678", "100010", "长安街1号院");
		assertEquals("请输入收货人姓名", clickForToast(save));
		fill(add, "王五", "1391234567", "100010", "长安街1号院");
		assertEquals("请输入正确的手机号码", clickForToast(save));
		fill(add, "王五", "12912345678", "100010", "长安街1号院");
		assertEquals("请输入正确的手机号码", clickForToast(save));
		fill(add, "王五", "13912345678", "010010", "长安街1号院");
		assertEquals("请输入正确的邮政编码", clickForToast(save));
		fill(add, "王五", "13912345678", "100010", "长安街1号院");
		assertEquals("请选择省市区", clickForToast(save));
		add.findViewById(R.id.txt_area).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_save)
				.performClick();
		// With the area now picked, a two-character address is the only field left to fail.
		fill(add, "王五", "13912345678", "100010", "长安");
		assertEquals("请输入详细地址", clickForToast(save));
		// No failed save reached the server, so the table still holds only the seeded address.
		assertEquals(1, table("orderAddresses").size());
	}

	@Test
	public void tappingAnAddressEditsIt() throws Exception {
		signIn("1");
		UtopAddressActivity list = open();
		ListView rows = rows(list);
		// Position 0 is the first address, since this list has no pull header.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent editIntent = nextStarted(list);
		UtopAddAddressActivity edit = Robolectric.buildActivity(UtopAddAddressActivity.class, editIntent).setup().get();
		assertEquals("编辑地址", text(edit, R.id.title_txt));
		// The edit screen shows the stored area, and saving without picking again keeps areaCode
		// 510107.
		assertEquals("四川省成都市武侯区", text(edit, R.id.txt_area));
		shadowOf(edit).setCurrentFocus(edit.findViewById(R.id.edit_name));
		((EditText) edit.findViewById(R.id.edit_name)).setText("张小三");

		assertEquals("保存成功", clickForToast(edit.findViewById(R.id.btn_save)));
		assertTrue(edit.isFinishing());
		assertEquals("张小三", row("orderAddresses", "id", "1").get("buyerName").getAsString());
		assertEquals("510107", row("orderAddresses", "id", "1").get("areaCode").getAsString());

		// After the server's token for user 1 is replaced, the same edit saved from a new screen
		// is expected to fail.
		server.store.userById("1").addProperty("token", "expired");
		UtopAddAddressActivity again = Robolectric.buildActivity(UtopAddAddressActivity.class, editIntent).setup().get();
		assertEquals("保存失败", clickForToast(again.findViewById(R.id.btn_save)));
	}
}
