/*
 * Drives the payment of service orders against the test server and checks the server's stored rows
 * afterwards. Each test signs in user 1 and taps an action on a row of V12UtopOrderList to reach a
 * cashier: V12UtopCashier for Alipay or a bank card, or V12SysCashier for paying a phase from the
 * balance. Results are read from toasts and from the serviceOrders and user rows in the store.
 * Alipay's answer comes from a static flag on PayTask, which every test shares, so the flag is
 * reset after each test.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.belvaro.utopgd.util.MD5Util;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Paying a service order: into trust through Alipay or a bank card, a phase from the balance. */
public class PaymentTest extends ServiceTest {

	/**
	 * Without this reset, a test that switched Alipay to answer paid would make the next test's
	 * first Alipay payment succeed.
	 */
	@After
	public void alipayAnswersUnpaidAgain() {
		PayTask.setAnswerPaidForTest(false);
	}

	/** Taps an action of the order list's row as a user does and returns the screen it opens. */
	private Intent fromOrderList(int row, String action) throws Exception {
		// The first page of the pager must hold 6 orders before a row is read, and the row's
		// actLayer is searched for the action by its label.
		ActivityController<V12UtopOrderList> controller = Robolectric.buildActivity(V12UtopOrderList.class).setup();
		controller.windowFocusChanged(true);
		act(row(loaded(page(controller.get(), R.id.pager, 0), 6), row).findViewById(R.id.actLayer), action);
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	/**
	 * Looks up the order by orderCode in the store's serviceOrders table, or returns null if no
	 * row has that code.
	 */
	private JsonObject order(String orderCode) {
		return stored("serviceOrders", "orderCode", orderCode);
	}

	@Test
	public void alipayLeavesTheOrderUnpaidUnlessItAnswersPaid() throws Exception {
		signIn("1");
		// The order in row 1 is S202611200002, and its phase waits for trust, so the row offers
		// 立即托管.
		Intent pay = fromOrderList(1, "立即托管");
		V12UtopCashier cashier = Robolectric.buildActivity(V12UtopCashier.class, pay).setup().get();
		assertEquals("施工服务-水电阶段", text(cashier, R.id.sytfwmc));
		assertEquals("支付金额：￥12000.00", text(cashier, R.id.sytzfje));

		cashier.findViewById(R.id.zfbPay).performClick();
		awaitToast("系统繁忙，请稍后再试"); // Alipay answers unpaid (4000)
		// The request sent to PayTask last carries the order code with -1 appended as
		// out_trade_no, and the service name as subject.
		assertTrue(PayTask.PAY_REQUESTS.get(PayTask.PAY_REQUESTS.size() - 1)
				.contains("out_trade_no=\"S202611200002-1\"&subject=\"施工服务-水电阶段\""));
		// An unpaid answer leaves the stored order in state 2.
		assertEquals(2, order("S202611200002").get("orderState").getAsInt());

		PayTask.setAnswerPaidForTest(true);
		cashier.findViewById(R.id.zfbPay).performClick();
		awaitToast("支付成功");
		assertTrue(cashier.isFinishing());
		// Once Alipay answers paid, the cashier finishes and sets RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
	}

	@Test
	public void aBankCardPaymentOpensTheBanksPageForAnOrderWaitingForTrust() throws Exception {
		signIn("1");
		Intent pay = fromOrderList(1, "立即托管");
		V12UtopCashier cashier = Robolectric.buildActivity(V12UtopCashier.class, pay).setup().get();
		cashier.findViewById(R.id.nyyhPay).performClick();
		// The cashier finishes before the bank page's intent is read, so the test waits for
		// isFinishing first.
		waitFor(cashier::isFinishing);
		Intent bank = shadowOf(cashier).getNextStartedActivity();
		assertEquals("农行支付", bank.getStringExtra("title"));
		UtopBankPay page = Robolectric.buildActivity(UtopBankPay.class, bank).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(bank.getStringExtra("payUrl"), url);
		// Fetching the page address from the test server gives a page that contains the same order
		// code with -1 appended.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("S202611200002-1"));
		page.findViewById(R.id.imgBack).performClick();
		// Leaving the bank page sends RELOAD_SERVICEORDER_INFO, and it is the first broadcast
		// recorded.
		assertEquals(V12UtopOrderList.RELOAD_SERVICEORDER_INFO,
				shadowOf(page.getApplication()).getBroadcastIntents().get(0).getAction());

		// an order whose phase is not waiting for trust: the server has nothing to pay
		order("S202611200002").addProperty("orderState", 4);
		cashier = Robolectric.buildActivity(V12UtopCashier.class, pay).setup().get();
		cashier.findViewById(R.id.gsyhPay).performClick();
		awaitToast("操作失败");
	}

	@Test
	public void aPhaseIsPaidFromTheBalanceWithThePayPassword() throws Exception {
		JsonObject user = signIn("1");
		// Row 2 is order S202610150003, and its 确认付款 action opens the balance cashier.
		V12SysCashier cashier = Robolectric.buildActivity(V12SysCashier.class, fromOrderList(2, "确认付款")).setup().get();
		assertEquals("支付金额：￥2500.00", text(cashier, R.id.sytzfje));
		EditText password = cashier.findViewById(R.id.edPswd);
		cashier.findViewById(R.id.btnSure).performClick();
		awaitToast("请输入平台密码");
		password.setText("654321");
		cashier.findViewById(R.id.btnSure).performClick();
		// An empty password is refused first; the next refusal comes because the user has no
		// payPassword in the store.
		awaitToast("支付密码未设置");

		user.addProperty("payPassword", MD5Util.getMD5("654321")); // set as V12SetingPayPswd does
		password.setText("123456");
		cashier.findViewById(R.id.btnSure).performClick();
		awaitToast("支付密码输入错误");
		password.setText("654321");
		cashier.findViewById(R.id.btnSure).performClick();
		awaitToast("付款失败"); // the balance is 0
		assertEquals(7, order("S202610150003").get("orderState").getAsInt());

		user.addProperty("balance", 300000);
		cashier.findViewById(R.id.btnSure).performClick();
		awaitToast("付款成功");
		assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
		// Worked numbers: 300000 − 250000 = 50000, and 250000 is 100 times the ￥2500.00 shown, so
		// the store keeps amounts in hundredths.
		assertEquals(50000, user.get("balance").getAsInt());
		JsonObject paid = order("S202610150003");
		assertEquals(2, paid.get("orderState").getAsInt()); // the next phase waits for trust
		assertEquals(1, paid.get("nowPhase").getAsInt());

		cashier.findViewById(R.id.btnSure).performClick();
		// A second payment of the same order is refused, since the order's state has moved on from
		// the one the server pays from.
		awaitToast("状态必须为付款中");
	}

	@Test
	public void fiveWrongPayPasswordsInARowAreRefused() throws Exception {
		JsonObject user = signIn("1");
		user.addProperty("payPassword", MD5Util.getMD5("654321"));
		user.addProperty("balance", 300000);
		V12SysCashier cashier = Robolectric.buildActivity(V12SysCashier.class, fromOrderList(2, "确认付款")).setup().get();
		((EditText) cashier.findViewById(R.id.edPswd)).setText("111111");
		for (int i = 0; i < 5; i++) {
			// Every wrong try shows the same text, so the toasts are cleared first; otherwise
			// awaitToast would match the previous try's toast at once.
			ShadowToast.reset();
			cashier.findViewById(R.id.btnSure).performClick();
			awaitToast("支付密码输入错误");
		}
		((EditText) cashier.findViewById(R.id.edPswd)).setText("654321");
		cashier.findViewById(R.id.btnSure).performClick();
		// After five wrong passwords in a row even the right one is refused, and the balance stays
		// at 300000.
		awaitToast("已经连续5次错误");
		assertEquals(300000, user.get("balance").getAsInt());
	}

	@Test
	public void aPaymentIsRefusedOnceOnly() throws Exception {
		signIn("1");
		ActivityController<V12UtopOrderList> controller = Robolectric.buildActivity(V12UtopOrderList.class).setup();
		controller.windowFocusChanged(true);
		// The same action area, built once, is tapped twice; only the server's answer changes
		// between the taps.
		ViewGroup actions = row(loaded(page(controller.get(), R.id.pager, 0), 6), 2).findViewById(R.id.actLayer);
		assertEquals("确认付款 拒绝付款 申请退款", actions(actions));
		act(actions, "拒绝付款");
		awaitToast("拒绝付款成功！");
		assertEquals(8, order("S202610150003").get("orderState").getAsInt());
		act(actions, "拒绝付款");
		// With the order already in state 8, the second refusal fails.
		awaitToast("拒绝付款失败！");
	}
}
