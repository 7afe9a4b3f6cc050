/*
 * Builds the loan form directly and fills in the place, community, size and amount. Choosing
 * btn_gdhh and submitting stores a renovation at level 2 and opens the user's own list (theType
 * 1). The count link opens the list with theType 2.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

/** No screen of the app starts this form (the main screen's 装修贷款 opens UtopFreeOfferActivity). */
public class UtopDecorationLoanActivityTest extends BudgetTestBase {

	@Test
	public void theLoanFormSendsTheChosenLevel() throws Exception {
		signIn();
		UtopDecorationLoanActivity screen = Robolectric.buildActivity(UtopDecorationLoanActivity.class).setup().get();
		assertEquals("装修贷款", text(screen, R.id.txt_title));
		pickPlace(screen, R.id.txt_city);
		type(screen, R.id.txt_village, "锦绣花园");
		type(screen, R.id.txt_renovationSquare, "140");
		type(screen, R.id.edit_jine, "50");
		// This level button is what puts level 2 in the stored summary.
		screen.findViewById(R.id.btn_gdhh).performClick();
		screen.findViewById(R.id.btn_submit).performClick();

		assertEquals(1, nextStarted(screen).getIntExtra("theType", 0));
		assertEquals("1 110000/110100/110101 北京市北京市东城区 锦绣花园 140m² 50万 level 2 待审核", summary(renovation(4)));
		screen.findViewById(R.id.txt_toZXXX).performClick();
		assertEquals(2, shadowOf(screen).getNextStartedActivity().getIntExtra("theType", 0));
	}
}
