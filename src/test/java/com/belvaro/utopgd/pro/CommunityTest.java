/*
 * Calls the three methods of UtopStudyFragment's JavaScript interface directly and checks that
 * each starts its screen. The fragment is built on a bare FragmentActivity. next removes each
 * started intent, so each check sees only the preceding call.
 */
package com.belvaro.utopgd.pro;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.belvaro.utopgd.activity.UTopDesignCommunity;
import com.belvaro.utopgd.activity.UtopStudyFragment;
import com.belvaro.utopgd.activity.V12UtopForeManList;
import com.belvaro.utopgd.fragment.V12SupervisorList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommunityTest extends ProTest {

	@Test
	public void theStudyPagesLinksOpenTheCommunityAndTheForemanAndSupervisorLists() throws Exception {
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The interface is an inner class, so it needs an outer fragment instance. The fragment is
		// built with the activity and never attached.
		UtopStudyFragment.JavaScriptinterface page = new UtopStudyFragment(home).new JavaScriptinterface();
		page.selectionDesigner();
		// next throws an AssertionError when a call started no screen.
		assertEquals(UTopDesignCommunity.class.getName(), next(home).getComponent().getClassName());
		page.selectionForeman();
		assertEquals(V12UtopForeManList.class.getName(), next(home).getComponent().getClassName());
		page.selectionSupervisor();
		assertEquals(V12SupervisorList.class.getName(), next(home).getComponent().getClassName());
	}
}
