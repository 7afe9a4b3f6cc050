/*
 * Exercises booking a designer, foreman or supervisor and managing the bookings through real
 * screens, backed by the ServiceTest server. bookScreen() opens the booking form directly, with
 * the provider id and role type as extras. fill() and pickArea() enter the form, and stored()
 * reads the server's rows so each submit can be checked against what was sent. The list tests
 * build the bookings pager with window focus, read pages by index and follow the detail screen a
 * row tap starts. Cancelling from the list and cancelling from the detail are checked separately.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

/** Booking a designer, foreman or supervisor; the bookings list; one booking and its cancel. */
public class BookingTest extends ServiceTest {

	/**
	 * businessID is the provider being booked and type its role; type "1" comes back on the server
	 * as servantRoleId "1".
	 */
	private V12UtopBook bookScreen(String providerId, String type) {
		Intent intent = new Intent().putExtra("businessID", providerId).putExtra("type", type);
		return Robolectric.buildActivity(V12UtopBook.class, intent).setup().get();
	}

	/**
	 * All five text fields are set together, so each check below refills the whole form and leaves
	 * only the field under test wrong.
	 */
	private static void fill(Activity screen, String contact, String area, String address, String house, String needs) {
		((EditText) screen.findViewById(R.id.edContact)).setText(contact);
		((EditText) screen.findViewById(R.id.edArea)).setText(area);
		((EditText) screen.findViewById(R.id.edHouseAddress)).setText(address);
		((EditText) screen.findViewById(R.id.edHouseName)).setText(house);
		((EditText) screen.findViewById(R.id.edRequir)).setText(needs);
	}

	/** Opens the area picker and saves its first province, city and district. */
	private static void pickArea(Activity screen) {
		screen.findViewById(R.id.txt_ssq).performClick();
		// The popup is read right after the click that opened it, while it is still the latest
		// one.
		popup().getContentView().findViewById(R.id.btn_save).performClick();
	}

	@Test
	public void aUserBooksADesignerWithAPhotoOfTheHouse() throws Exception {
		signIn("1");
		V12UtopBook book = bookScreen("3", "1");
		assertEquals("13800000001", text(book, R.id.edPhone)); // from the user's stored info
		fill(book, "张三丰", "120", "人民南路四段9号", "锦绣花园", "三室两厅，现代简约");
		pickArea(book);
		assertEquals("北京市北京市东城区", text(book, R.id.txt_ssq));
		takePhoto(book, R.id.imgView1);
		// A shown photo makes its delete button visible.
		assertEquals(View.VISIBLE, book.findViewById(R.id.delete_imageView1).getVisibility());

		book.findViewById(R.id.btnBook).performClick();
		// The success dialog comes only after the server answers, and the check for its ok button
		// tells it apart from the area popup shown earlier.
		waitFor(() -> popup() != null && popup().isShowing()
				&& popup().getContentView().findViewById(R.id.btn_ok) != null);
		PopupWindow done = popup();
		assertEquals("亲，您已预约成功哟！", text(done.getContentView(), R.id.txt_title));
		// The new booking is expected under id 5, after the four the table held, with bookStateId
		// 18.
		JsonObject b = stored("bookings", "id", "5");
		assertEquals("1", b.get("userID").getAsString());
		assertEquals("3", b.get("businessID").getAsString());
		assertEquals("1", b.get("servantRoleId").getAsString());
		assertEquals("锦绣花园", b.get("villageName").getAsString());
		assertEquals("110101", b.get("areaCode").getAsString());
		assertEquals("18", b.get("bookStateId").getAsString());
		String photo = b.getAsJsonArray("clientImgs").get(0).getAsString();
		assertTrue(new URL(photo).openStream().readAllBytes().length > 0); // served back

		done.getContentView().findViewById(R.id.btn_ok).performClick(); // 查看预约
		assertEquals(V12UtopBookList.class.getName(),
				shadowOf(book).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theBookScreenChecksItsFieldsAndShowsAFailedBooking() throws Exception {
		signIn("1");
		V12UtopBook book = bookScreen("3", "1");
		// Each refill breaks one rule in turn: a one-character contact, an area of 12000, a
		// decimal area, no area picked, then a seven-digit phone.
		fill(book, "张", "120", "人民南路四段9号", "锦绣花园", "三室两厅");
		book.findViewById(R.id.btnBook).performClick();
		awaitToast("请输入联系人姓名");
		fill(book, "张三", "12000", "人民南路四段9号", "锦绣花园", "三室两厅");
		book.findViewById(R.id.btnBook).performClick();
		awaitToast("请输入正确的房屋面积");
		fill(book, "张三", "98.5", "人民南路四段9号", "锦绣花园", "三室两厅"); // not a whole number
		book.findViewById(R.id.btnBook).performClick();
		awaitToast("请输入正确的房屋面积");
		fill(book, "张三", "120", "人民南路四段9号", "锦绣花园", "三室两厅");
		book.findViewById(R.id.btnBook).performClick();
		awaitToast("请选择省市区");
		pickArea(book);
		((EditText) book.findViewById(R.id.edPhone)).setText("1380000");
		book.findViewById(R.id.btnBook).performClick();
		awaitToast("请输入正确的手机号码");
		assertEquals(4, server.store.table("bookings").getAsJsonArray().size()); // nothing sent

		// the user has already booked designer 1: the server refuses another booking
		V12UtopBook again = bookScreen("1", "1");
		fill(again, "张三", "120", "人民南路四段9号", "锦绣花园", "三室两厅");
		pickArea(again);
		again.findViewById(R.id.btnBook).performClick();
		awaitToast("预约失败");
		// The refused booking leaves the table at four rows as well.
		assertEquals(4, server.store.table("bookings").getAsJsonArray().size());
	}

	@Test
	public void theBookingsListShowsTheUsersBookingsByTypeAndCancelsOne() throws Exception {
		signIn("1");
		ActivityController<V12UtopBookList> controller = Robolectric.buildActivity(V12UtopBookList.class).setup();
		V12UtopBookList screen = controller.get();
		// Focus is given as a shown window gets it, before page 0 is read.
		controller.windowFocusChanged(true);
		ListView list = loaded(page(screen, R.id.pager, 0), 3); // not user 2's booking
		View first = row(list, 0);
		assertEquals("王雅琴", text(first, R.id.txtServiceName));
		assertEquals("预约中", text(first, R.id.txtStatus));
		assertEquals("设计师", text(first, R.id.txtVillage));
		assertEquals("98m2", text(first, R.id.txtArea));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.txtAct).getVisibility()); // accepted

		((android.support.v4.view.ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(3); // 工长
		// Idling the main looper lets the pager build page 3 before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张建国", text(row(loaded(page(screen, R.id.pager, 3), 1), 0), R.id.txtServiceName));

		first.findViewById(R.id.txtAct).performClick(); // 取消
		waitFor(() -> "20".equals(stored("bookings", "id", "1").get("bookStateId").getAsString()));
		// The list must reload after the cancel: it then holds five rows and its first row shows
		// the cancelled state.
		waitFor(() -> list.getAdapter().getCount() == 5 && "已取消".equals(text(row(list, 0), R.id.txtStatus)));
	}

	@Test
	public void aBookingShowsItsDetailsAndIsCancelledThere() throws Exception {
		signIn("1");
		ActivityController<V12UtopBookList> controller = Robolectric.buildActivity(V12UtopBookList.class).setup();
		controller.windowFocusChanged(true);
		tap(loaded(page(controller.get(), R.id.pager, 0), 3), 0);
		// The detail is built from the intent the row tap started, so it opens booking 1, the
		// first row.
		Intent open = shadowOf(controller.get()).getNextStartedActivity();

		V12UtopBookDesc desc = Robolectric.buildActivity(V12UtopBookDesc.class, open).setup().get();
		assertEquals("王雅琴", text(desc, R.id.txtServiceName));
		assertEquals("小区名称：阳光小区", text(desc, R.id.communityName));
		assertEquals("所在地区：四川省成都市武侯区", text(desc, R.id.provincial_city_TextView));
		assertEquals("需求描述：两室一厅，想做现代简约风格。", text(desc, R.id.requireDesc));
		assertEquals(4, ((android.widget.ListView) desc.findViewById(R.id.listView)).getAdapter().getCount());
		TextView cancel = desc.findViewById(R.id.txtAct);
		assertEquals(View.VISIBLE, cancel.getVisibility());

		cancel.performClick();
		// The cancel finishes the screen only once the server answers, so the test waits for that
		// before checking the result code.
		waitFor(desc::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(desc).getResultCode());
		// The server marks booking 1 with a cancelled flag, while booking 4 must get no such
		// field.
		assertTrue(stored("bookings", "id", "1").get("cancelled").getAsBoolean());
		assertFalse(stored("bookings", "id", "4").has("cancelled")); // another user's booking
	}
}
