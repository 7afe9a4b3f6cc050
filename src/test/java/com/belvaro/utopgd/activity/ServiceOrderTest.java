/*
 * Robolectric tests that drive the service order screens against the test server's stored data,
 * checking both what the screens show and what the server stores. Each test signs user "1" in
 * through the inherited signIn, builds a screen, waits on its pull-to-refresh list with loaded,
 * and reads rows with row, text and actions. A tap goes through performClick, tap or act. The
 * Intent popped from the shadow activity then builds the next screen, so the screens chain in the
 * order a user opens them. Order states are read back from the serviceOrders table through state,
 * not only from the screen.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvaro.utopgd.fragment.V12PersonalCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Service orders: the lists, one order with its phases, the contract and its confirmation, evaluation. */
public class ServiceOrderTest extends ServiceTest {

	/** The service order list as the personal center opens it, its first tab loaded. */
	private V12UtopOrderList orderList() {
		// The controller is dropped once the activity is taken, so callers of this helper cannot
		// recreate the screen; the rotation test builds its own controller for that.
		ActivityController<V12UtopOrderList> controller = Robolectric.buildActivity(V12UtopOrderList.class).setup();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/**
	 * Reads orderState from the serviceOrders row with that orderCode. stored returns null when no
	 * row matches, so an unknown code fails here with a NullPointerException rather than a failed
	 * assertion.
	 */
	private static int state(ServiceTest test, String orderCode) {
		return test.stored("serviceOrders", "orderCode", orderCode).get("orderState").getAsInt();
	}

	@Test
	public void thePersonalCenterOpensTheBookingsOrdersAndRefunds() {
		signIn("1");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new V12PersonalCenter()).commitNow();
		// Slot i holds what clicking areas[i] started. getNextStartedActivity pops the intent, so
		// each intent is read right after its click. An "id" extra is appended after a space,
		// which is why only the last area expects " 4".
		String[] opened = new String[4];
		int[] areas = { R.id.bookArea, R.id.orderArea, R.id.tkshArea, R.id.perOrder3 };
		for (int i = 0; i < areas.length; i++) {
			host.findViewById(areas[i]).performClick();
			Intent next = shadowOf(host).getNextStartedActivity();
			opened[i] = next.getComponent().getShortClassName() + (next.hasExtra("id") ? " " + next.getIntExtra("id", 0) : "");
		}
		// Arrays.toString joins the slots as "[a, b, c, d]", so one string checks all four targets
		// and their order.
		assertEquals("[.V12UtopBookList, .V12UtopOrderList, .V12UtopRefundCustomerPager, .V12UtopOrderListWithType 4]",
				java.util.Arrays.toString(opened));
	}

	@Test
	public void theOrderListShowsTheUsersOrdersAndTheFinishedOnes() throws Exception {
		signIn("1");
		V12UtopOrderList screen = orderList();
		// loaded subtracts header and footer views, so 6 is the count of orders alone.
		ListView all = loaded(page(screen, R.id.pager, 0), 6); // not user 2's order
		View first = row(all, 0);
		assertEquals("王雅琴", text(first, R.id.txtServiceName));
		assertEquals("待确认合同", text(first, R.id.txtStatus));
		assertEquals("平面图阶段", text(first, R.id.txtArea));
		assertEquals("￥3000.00", text(first, R.id.txtVillage));
		assertEquals("取消合同 确定合同", actions((ViewGroup) first.findViewById(R.id.actLayer)));
		// Row 5 is the finished order, which offers evaluation and after-sales in place of the
		// contract actions.
		assertEquals("评论 售后", actions((ViewGroup) row(all, 5).findViewById(R.id.actLayer)));
		assertEquals("￥8000.00", text(row(all, 5), R.id.txtVillage)); // a finished order shows its total

		ViewPager pager = screen.findViewById(R.id.pager);
		assertEquals("已完成", pager.getAdapter().getPageTitle(2));
		// Selecting the page and idling the main looper lets the pager create the third page's
		// fragment, so page can find it by its "android:switcher" tag.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		View done = row(loaded(page(screen, R.id.pager, 2), 1), 0);
		assertEquals("刘一鸣", text(done, R.id.txtServiceName));
		assertEquals("已完成", text(done, R.id.txtStatus));
	}

	@Test
	public void aTurnOfTheScreenKeepsEachPagesOrdersForItsPull() throws Exception {
		signIn("1");
		ActivityController<V12UtopOrderList> controller = Robolectric.buildActivity(V12UtopOrderList.class).setup();
		controller.windowFocusChanged(true);
		loaded(page(controller.get(), R.id.pager, 0), 6);
		// recreate destroys the activity and builds a new one. The page is then looked up again
		// from controller.get(), since views from the old instance no longer belong to the screen.
		controller.recreate();
		ListView all = list(page(controller.get(), R.id.pager, 0));
		DecorationScreensTest.pull(all, 500);
		// The pull must bring the list back to six orders, so the new page's list still knows what
		// to reload.
		loaded(page(controller.get(), R.id.pager, 0), 6);
		assertEquals("王雅琴", text(row(all, 0), R.id.txtServiceName));
	}

	@Test
	public void thePersonalCentersOrderListsShowAllOrFinishedOrders() throws Exception {
		signIn("1");
		// Id 4 is the value the personal center's fourth area passed in the first test, and its
		// name becomes the screen's title.
		Intent finished = new Intent().putExtra("id", 4).putExtra("name", "已完成");
		V12UtopOrderListWithType screen = Robolectric.buildActivity(V12UtopOrderListWithType.class, finished).setup().get();
		assertEquals("已完成", text(screen, R.id.ordName));
		ListView list = loaded(screen.getWindow().getDecorView(), 1);
		tap(list, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(V12UtopOrderDesc.class.getName(), open.getComponent().getClassName());
		V12UtopOrderDesc desc = Robolectric.buildActivity(V12UtopOrderDesc.class, open).setup().get();
		// The detail screen loads its order after setup returns, so the test waits on the status
		// text before reading the amount.
		waitFor(() -> "已完成".equals(text(desc, R.id.oddzt)));
		assertEquals("任务金额：￥8000.00", text(desc, R.id.orwje)); // a finished order's total

		// Id -1 asks for all orders. Row 3 of those six, the order in service, offers only the
		// refund action.
		Intent all = new Intent().putExtra("id", -1).putExtra("name", "全部");
		screen = Robolectric.buildActivity(V12UtopOrderListWithType.class, all).setup().get();
		assertEquals("申请退款", actions((ViewGroup) row(loaded(screen.getWindow().getDecorView(), 6), 3)
				.findViewById(R.id.actLayer)));
	}

	@Test
	public void anOrderShowsItsPhases() throws Exception {
		signIn("1");
		V12UtopOrderList screen = orderList();
		// Row 3 is the order in service, whose detail is checked below.
		tap(loaded(page(screen, R.id.pager, 0), 6), 3);
		Intent open = shadowOf(screen).getNextStartedActivity();
		V12UtopOrderDesc desc = Robolectric.buildActivity(V12UtopOrderDesc.class, open).setup().get();
		GridView phases = desc.findViewById(R.id.gridView_state);
		// The phase grid gets its adapter only when the order's data arrives, so reading it
		// earlier would find no adapter.
		waitFor(() -> phases.getAdapter() != null);
		assertEquals("服务中", text(desc, R.id.oddzt));
		assertEquals("服务类型：施工服务", text(desc, R.id.ofwlx));
		assertEquals("订单任务：泥木阶段", text(desc, R.id.oddrw));
		assertEquals("任务金额：￥12000.00", text(desc, R.id.orwje));
		assertEquals("申请退款", actions((ViewGroup) desc.findViewById(R.id.odddz)));
		assertEquals(4, phases.getAdapter().getCount());
		// getView with a null convertView builds a fresh view for the second phase, so its texts
		// come straight from the adapter's binding.
		View second = phases.getAdapter().getView(1, null, phases);
		assertEquals("泥木阶段", text(second, R.id.txt_stateName));
		assertEquals("￥12000.00", text(second, R.id.txt_statePrice));
		assertNotNull(((ImageView) second.findViewById(R.id.imageView_state)).getDrawable()); // ic_2_ing2x
	}

	@Test
	public void aContractIsReadAndConfirmed() throws Exception {
		signIn("1");
		V12UtopOrderList screen = orderList();
		tap(loaded(page(screen, R.id.pager, 0), 6), 0);
		V12UtopOrderDesc desc = Robolectric.buildActivity(V12UtopOrderDesc.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ViewGroup contractActions = desc.findViewById(R.id.actLayer);
		// Two buttons mean the waiting contract's cancel and confirm actions have been drawn.
		// contractActions is kept so the confirm below acts on this same area.
		waitFor(() -> contractActions.getChildCount() == 2);
		assertEquals("合同类型：设计服务", text(desc, R.id.hfwlx));
		assertEquals("乙        方：王雅琴", text(desc, R.id.hyif));
		assertEquals("订单金额：10000.00", text(desc, R.id.hyfddje));

		desc.findViewById(R.id.hctMore).performClick(); // 我的合同
		V12UtopContractDesc contract = Robolectric.buildActivity(V12UtopContractDesc.class,
				shadowOf(desc).getNextStartedActivity()).setup().get();
		ListView phases = contract.findViewById(R.id.listView);
		waitFor(() -> phases.getAdapter() != null);
		assertEquals("订单编号：S202612010001", text(contract, R.id.hddbh));
		assertEquals("房屋面积：98m2", text(contract, R.id.hfwmj));
		assertEquals("工        期：45天", text(contract, R.id.hgq));
		assertEquals(4, phases.getAdapter().getCount());

		act(contractActions, "确定合同");
		waitFor(() -> "待托管".equals(text(desc, R.id.oddzt))); // the screen now shows the order
		// After confirming, the stored order state is 2 and the screen's status and action change
		// to match.
		assertEquals(2, state(this, "S202612010001"));
		assertEquals("立即托管", actions((ViewGroup) desc.findViewById(R.id.odddz)));
	}

	@Test
	public void theOrderListConfirmsOrCancelsAContractAndShowsARefusal() throws Exception {
		signIn("1");
		V12UtopOrderList screen = orderList();
		ListView all = loaded(page(screen, R.id.pager, 0), 6);
		ViewGroup actions = row(all, 0).findViewById(R.id.actLayer);
		act(actions, "取消合同");
		awaitToast("取消合同成功");
		// A cancelled contract is stored with state 3.
		assertEquals(3, state(this, "S202612010001"));
		// Advancing the main looper clock by 20 ms lets the delayed reload run. After it the list
		// holds 8 items and the first row shows the cancelled status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the list reloads a moment later
		waitFor(() -> all.getAdapter().getCount() == 8 && "合同已取消".equals(text(row(all, 0), R.id.txtStatus)));

		act(actions, "确定合同"); // the row as it was: the contract is no longer waiting
		// The server refuses a confirm once the contract was cancelled, and the stored state stays
		// 3.
		awaitToast("确认合同失败");
		assertEquals(3, state(this, "S202612010001"));
	}

	@Test
	public void aFinishedOrderIsEvaluated() throws Exception {
		signIn("1");
		V12UtopOrderList screen = orderList();
		// Row 5 is the finished order. Its evaluate action starts FeedPublish, passing the
		// object's id and type as string extras.
		act(row(loaded(page(screen, R.id.pager, 0), 6), 5).findViewById(R.id.actLayer), "评论");
		Intent evaluate = shadowOf(screen).getNextStartedActivity();
		assertEquals(FeedPublish.class.getName(), evaluate.getComponent().getClassName());
		assertEquals("3", evaluate.getStringExtra("objectId")); // the designer
		assertEquals("1", evaluate.getStringExtra("objectTypeId")); // a design order
	}
}
