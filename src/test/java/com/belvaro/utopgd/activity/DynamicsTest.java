/*
 * Checks the dynamics screen reached from the personal centre. A signed-in user sees their orders
 * and opens one, a refresh picks up a changed order, and a guest is sent to log in.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.utopgd.fragment.V12PersonalCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class DynamicsTest extends DecorationScreensTest {

	/** The dynamics screen as the personal centre's 动态 entry opens it. */
	private V12UtopDynamiction dynamics() {
		V12PersonalCenter center = new V12PersonalCenter();
		FragmentActivity home = host(center);
		center.getView().findViewById(R.id.dynamicArea).performClick();
		// The click only records the started intent; the screen is built and set up from it here.
		return Robolectric.buildActivity(V12UtopDynamiction.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theUsersOpenOrdersShowNewestFirstAndOpenTheirOrder() throws Exception {
		// Signed in before opening the screen, which otherwise sends a guest to log in.
		signIn("1");
		V12UtopDynamiction screen = dynamics();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		waitFor(() -> rows(list).getCount() == 5); // all of user 1's orders but the finished one

		click(list, 0);
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals(V12UtopOrderDesc.class.getName(), order.getComponent().getClassName());
		assertEquals("S202612010001", order.getStringExtra("orderCode"));

		// an order whose state shows its whole total (3) shows that, not a default
		stored("serviceOrders", "orderCode", "S202612010001").addProperty("orderState", 3);
		// Pulling down reloads the list, so the changed stored order is served again.
		pull(list, 500);
		waitFor(() -> rows(list).getCount() == 5);
		click(list, 0);
		V12UtopOrderDesc desc = Robolectric.buildActivity(V12UtopOrderDesc.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		TextView amount = (TextView) desc.findViewById(R.id.orwje);
		waitFor(() -> amount.getText().length() > 0);
		assertEquals("任务金额：￥10000.00", amount.getText().toString());

		// Pulling up from the end asks for a page past the last one.
		pull(list, -500);
		assertEquals("没有更多了...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGuestIsSentToLogIn() throws Exception {
		V12UtopDynamiction screen = dynamics();
		// The redirect to the login screen may only come once the main looper has run, so the test
		// waits for it.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(UtopgdLoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
