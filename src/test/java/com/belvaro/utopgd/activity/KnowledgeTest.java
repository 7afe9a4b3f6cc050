/*
 * Checks the knowledge screen opened from the tools tab. Each type's page lists its articles, and
 * an article opens the server's page and can be collected into the local store. The lists also
 * hold up after a recreation, at the last page and after a failed refresh.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvaro.utopgd.adapter.BrainTonicPagerAdapter;
import com.belvaro.utopgd.db.T_MyKnowLedge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class KnowledgeTest extends DecorationScreensTest {

	/** The knowledge screen as the tools tab's 装修知识 entry opens it. */
	private UTopBrainTonic knowledge() {
		return knowledgeController().get();
	}

	private ActivityController<UTopBrainTonic> knowledgeController() {
		MyTools tools = new MyTools();
		FragmentActivity home = host(tools);
		tools.getView().findViewById(R.id.imageView_zxzs).performClick();
		// The tools tab only records the intent; the screen is built and set up from it.
		return Robolectric.buildActivity(UTopBrainTonic.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** The list of the screen's page of that knowledge type. */
	private static ListView page(UTopBrainTonic screen, int type) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
		// The knowledge type doubles as the pager index of its page fragment.
		return (ListView) ((BrainTonicPagerAdapter) pager.getAdapter()).getItem(type).getView()
				.findViewById(android.R.id.list);
	}

	@Test
	public void articlesOfEachTypeOpenAndAreCollected() throws Exception {
		UTopBrainTonic screen = knowledge();
		assertEquals("装修知识", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
		ListView guide = page(screen, 0);
		waitFor(() -> rows(guide).getCount() == 3);
		assertEquals("装修前要做哪些准备", text(guide, 0, R.id.knowledgeName));

		((RadioGroup) screen.findViewById(R.id.radioGroup)).getChildAt(1).performClick();
		ListView design = page(screen, 1);
		waitFor(() -> rows(design).getCount() == 2);
		click(design, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		UTopBrainTonicDesc article = Robolectric.buildActivity(UTopBrainTonicDesc.class, intent).setup().get();
		// Row 1 of type 1 is article 5, whose page the test server serves.
		assertEquals(server.url("/knowledge/5.html"),
				shadowOf((WebView) article.findViewById(R.id.webView)).getLastLoadedUrl());

		article.findViewById(R.id.imgCollection).performClick();
		assertEquals("收藏成功.", ShadowToast.getTextOfLatestToast());
		// Collecting writes the article into the local T_MyKnowLedge table.
		assertNotNull(new T_MyKnowLedge(article).select(5));
		UTopBrainTonicDesc again = Robolectric.buildActivity(UTopBrainTonicDesc.class, intent).setup().get();
		// A second opening of the same article finds it collected and leaves the collect button
		// unclickable.
		assertFalse(again.findViewById(R.id.imgCollection).isClickable());
	}

	@Test
	public void aTurnOfTheScreenKeepsEachPagesTypeForItsPull() throws Exception {
		ActivityController<UTopBrainTonic> controller = knowledgeController();
		// recreate rebuilds the activity the way a configuration change does, so each page must
		// recover its type without its earlier state.
		controller.recreate();
		ListView guide = (ListView) ServiceTest.page(controller.get(), R.id.viewPager, 0).findViewById(android.R.id.list);
		pull(guide, 500);
		waitFor(() -> rows(guide).getCount() == 3);
		assertEquals("装修前要做哪些准备", text(guide, 0, R.id.knowledgeName));
	}

	@Test
	public void theLastPageSaysNoMoreAndAFailedRefreshClosesTheProgress() throws Exception {
		UTopBrainTonic screen = knowledge();
		ListView guide = page(screen, 0);
		waitFor(() -> rows(guide).getCount() == 3);
		// There is only one page, so pulling up only shows the no-more toast.
		pull(guide, -500);
		assertEquals("没有更多了...", ShadowToast.getTextOfLatestToast());

		// With the server gone, the pull-down's request fails; its progress dialog must close and
		// the emptied list stay empty.
		server.stop();
		pull(guide, 500);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals(0, rows(guide).getCount());
	}
}
