/*
 * Builds the free inspection form directly. It checks that the saved community is prefilled, that
 * submitting stores a renovation with that community and opens the user's list, and that the count
 * link opens the list with theType 2.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvaro.utopgd.db.SharedPreferencesConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

/** No screen of the app starts this form (the main screen's 免费验房 opens UtopFreeOfferActivity). */
public class UtopFreeHomeInspeActivityTest extends BudgetTestBase {

	@Test
	public void theInspectionFormSendsTheHouseWithTheSavedCommunity() throws Exception {
		signIn();
		// The community saved here is what the form shows in txt_village when it opens.
		SharedPreferencesConfig.saveUserAddress(app(), "", "", "融汇半岛");
		UtopFreeHomeInspeActivity screen = Robolectric.buildActivity(UtopFreeHomeInspeActivity.class).setup().get();
		assertEquals("免费验房", text(screen, R.id.txt_title));
		assertEquals("融汇半岛", text(screen, R.id.txt_village));
		pickPlace(screen, R.id.txt_city);
		type(screen, R.id.txt_renovationSquare, "88");
		type(screen, R.id.edit_jine, "9");
		// No level button is tapped, so the stored record carries level 0.
		screen.findViewById(R.id.btn_submit).performClick();

		Intent mine = nextStarted(screen);
		assertEquals(UTopMyZXXXActivity.class.getName(), mine.getComponent().getClassName());
		assertEquals(1, mine.getIntExtra("theType", 0));
		assertEquals("1 110000/110100/110101 北京市北京市东城区 融汇半岛 88m² 9万 level 0 待审核", summary(renovation(4)));
		screen.findViewById(R.id.txt_toZXXX).performClick();
		assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("theType", 0));
	}
}
