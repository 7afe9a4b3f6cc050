/*
 * Covers after-sales requests on finished orders through real screens, against the test server
 * from ServiceTest. applyScreen() reaches the apply form the way a user does, from a row action in
 * the order list. afterSalesPage() opens the refund and after-sales pager on its after-sales
 * section. Each test waits for the outcome's toast, then reads the server's stored rows with
 * stored(). The last test checks that the detail screen dials the service phone the main screen
 * fetched at start.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;

/** After-sales service of a finished order: applying, the list, one and its cancel, the service phone. */
public class AfterSaleTest extends ServiceTest {

	/**
	 * The focus change is sent as a shown window would get it, before page 0 is read; row 5 of the
	 * six loaded orders carries the after-sales action.
	 */
	private V12UtopCustomer applyScreen() throws Exception {
		ActivityController<V12UtopOrderList> controller = Robolectric.buildActivity(V12UtopOrderList.class).setup();
		controller.windowFocusChanged(true);
		act(row(loaded(page(controller.get(), R.id.pager, 0), 6), 5).findViewById(R.id.actLayer), "售后");
		// The apply form is built from the intent the row action started, so it opens on that
		// row's order.
		return Robolectric.buildActivity(V12UtopCustomer.class,
				shadowOf(controller.get()).getNextStartedActivity()).setup().get();
	}

	private V12UtopRefundCustomerPager afterSalesPage() {
		V12UtopRefundCustomerPager pager = Robolectric.buildActivity(V12UtopRefundCustomerPager.class).setup().get();
		pager.findViewById(R.id.sectionHot).performClick(); // 售后
		return pager;
	}

	@Test
	public void afterSalesServiceIsAppliedForWithAPhoto() throws Exception {
		signIn("1");
		V12UtopCustomer apply = applyScreen();
		// An empty reason is refused first, before any photo is added.
		apply.findViewById(R.id.ok).performClick();
		awaitToast("请输入维修原因");
		((EditText) apply.findViewById(R.id.tkyy)).setText("客厅墙面开裂");
		takePhoto(apply, R.id.imgView2);
		apply.findViewById(R.id.ok).performClick();
		awaitToast("申请售后成功");
		assertTrue(apply.isFinishing());
		// The new row is read straight from the server store, so the test checks what was sent
		// rather than what the screen shows; it is expected under id 3, with state 23.
		JsonObject stored = stored("afterSales", "afterServiceId", "3");
		assertEquals("S202605100004", stored.get("orderCode").getAsString());
		assertEquals("客厅墙面开裂", stored.get("afterServiceReason").getAsString());
		assertEquals(23, stored.get("afterServiceState").getAsInt());
		String photo = stored.getAsJsonArray("proofCharts").get(0).getAsJsonObject().get("imgPath").getAsString();
		new URL(photo).openStream().close(); // served

		apply = applyScreen();
		// The order's state is changed on the server after the form opened, so the form still
		// submits and only the server's refusal gives the failure toast.
		stored("serviceOrders", "orderCode", "S202605100004").addProperty("orderState", 12); // no longer finished
		((EditText) apply.findViewById(R.id.tkyy)).setText("客厅墙面开裂");
		apply.findViewById(R.id.ok).performClick();
		awaitToast("申请售后失败");
	}

	@Test
	public void theAfterSalesListOpensOneWhichIsCancelledThere() throws Exception {
		signIn("1");
		V12UtopRefundCustomerPager pager = afterSalesPage();
		// Page 1 of the pager holds this user's after-sales rows, two of them.
		ListView list = loaded(page(pager, R.id.viewPager, 1), 2);
		View first = row(list, 0);
		assertEquals("刘一鸣", text(first, R.id.txtServiceName));
		assertEquals("申请中", text(first, R.id.txtStatus));
		assertEquals("设计服务", text(first, R.id.txtArea));
		assertEquals("￥8000.00", text(first, R.id.txtVillage));
		assertEquals("取消申请", actions((ViewGroup) first.findViewById(R.id.actLayer)));

		tap(list, 0);
		// The detail is built from the intent the row tap started, so it loads that same row.
		V12UtopCustomerDesc desc = Robolectric.buildActivity(V12UtopCustomerDesc.class,
				shadowOf(pager).getNextStartedActivity()).setup().get();
		ViewGroup actions = desc.findViewById(R.id.actLayer);
		// The detail's action bar fills in only after its request answers, so the test waits for
		// its one action before reading the fields.
		waitFor(() -> actions.getChildCount() == 1);
		assertEquals("订单编号：S202605100004", text(desc, R.id.refddbh));
		assertEquals("小区名称：花园新村", text(desc, R.id.refxqmc));
		assertEquals("阳台吊顶有裂缝，需要上门查看。", text(desc, R.id.reftkyy));

		act(actions, "取消申请");
		awaitToast("取消售后成功");
		// The state label changes only after the cancel's answer, and the stored state becomes 26.
		waitFor(() -> "已取消".equals(text(desc, R.id.refddzt)));
		assertEquals(26, stored("afterSales", "afterServiceId", "1").get("afterServiceState").getAsInt());

		// The list row was never reloaded and still offers cancel, so this sends a second cancel
		// for a row already cancelled, which must fail.
		act(first.findViewById(R.id.actLayer), "取消申请"); // the list's row as it was
		awaitToast("取消售后失败");
	}

	@Test
	public void theServicePhoneComesFromTheServerAtStart() throws Exception {
		signIn("1");
		// The phone is set on the first city row before the main screen starts, so the number it
		// fetches is this one.
		server.store.table("cities").getAsJsonArray().get(0).getAsJsonObject().addProperty("fbPhoneNumber", "4008009999"); // 成都
		Robolectric.buildActivity(UTopgdMainActivity.class).setup(); // asks for the service phone
		Context app = RuntimeEnvironment.getApplication();
		// The number arrives in the background, in the instance ControllerCustomerNumber keeps per
		// context, and is polled until it matches.
		waitFor(() -> "4008009999".equals(ControllerCustomerNumber.getInstance(app).getCustomerNumber()));

		V12UtopCustomerDesc desc = Robolectric.buildActivity(V12UtopCustomerDesc.class,
				new Intent().putExtra("id", 1)).setup().get();
		// The detail is opened with only an id extra, and its dial intent must carry the number
		// fetched at start.
		desc.findViewById(R.id.clxkf).performClick();
		Intent dial = shadowOf(desc).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008009999", dial.getDataString());
	}
}
