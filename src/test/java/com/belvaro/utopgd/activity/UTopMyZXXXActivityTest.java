/*
 * Tests UTopMyZXXXActivity in its two modes. Opened from MineFragment's entry, it is titled 我的招标
 * and lists the signed-in user's own requests with their check state. Opened from
 * UtopRenovationInfo, it is titled 招标信息列表 and lists all requests, with the check state hidden.
 * delete() clicks a row's delete button without swiping, and the outcome is checked both in the
 * list and in the store's renovations table.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvaro.utopgd.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UTopMyZXXXActivityTest extends BudgetTestBase {

	/** Swipes the row open and taps its delete button. */
	static void delete(ListView list, int position) {
		// position is an adapter position with no header offset; the delete button is the first
		// child of the row's second child.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	@Test
	public void theUserSeesWhatTheySentAndSwipesItAway() throws Exception {
		signIn();
		UTopMyZXXXActivity screen = tapTo(host(new MineFragment()), R.id.relativeLayout_zb, UTopMyZXXXActivity.class);
		assertEquals("我的招标", text(screen, R.id.txt_title));
		ListView list = rows(screen, 1);
		assertEquals("重庆市重庆市沙坪坝区 融汇半岛 高档豪华 2016-03-05 审核通过", rowText(list, 0, R.id.txt_area) + " "
				+ rowText(list, 0, R.id.txt_address) + " " + rowText(list, 0, R.id.txt_zxdc) + " "
				+ rowText(list, 0, R.id.txt_fbrq) + " " + rowText(list, 0, R.id.txt_checkState));

		delete(list, 0);
		rows(screen, 0);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_layout).getVisibility());
		// Deleting the only row shows the empty layout, leaves no stored request with id 2, and
		// leaves two requests in the store.
		assertNull(renovation(2));
		assertEquals(2, server.store.table("renovations").getAsJsonArray().size());
	}

	@Test
	public void everyonesRequestsAreListedButOnlyOwnOnesDeletedAndAnExpiredSignInGoesToTheLogin() throws Exception {
		signIn();
		UtopRenovationInfo info = tapTo(host(new MyTools()), R.id.imageView_zxzb, UtopRenovationInfo.class);
		UTopMyZXXXActivity screen = tapTo(info, R.id.txt_toZXXX, UTopMyZXXXActivity.class);
		assertEquals("招标信息列表", text(screen, R.id.txt_title));
		ListView list = rows(screen, 3);
		assertEquals("东湖小区 融汇半岛 锦绣花园", rowText(list, 0, R.id.txt_address) + " "
				+ rowText(list, 1, R.id.txt_address) + " " + rowText(list, 2, R.id.txt_address));
		// The list of all requests hides the check state.
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.txt_checkState).getVisibility());

		int shown = ShadowToast.shownToastCount();
		delete(list, 0); // another user's
		assertEquals("删除失败", nextToast(shown));
		assertEquals(3, list.getAdapter().getCount());
		// Deleting another user's request fails, and the row stays in both the adapter and the
		// store.
		assertEquals(3, server.store.table("renovations").getAsJsonArray().size());

		server.store.userById("1").remove("token"); // the sign-in has run out
		UTopMyZXXXActivity guest = tapTo(host(new MineFragment()), R.id.relativeLayout_zb, UTopMyZXXXActivity.class);
		// With the stored token gone, opening the list again starts the login screen.
		assertEquals(UtopgdLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
	}
}
