/*
 * Hosts UtopStudyFragment in a bare FrameLayout of a plain FragmentActivity and drives it through
 * its WebView. It checks the loaded address, each method of the JavaScript interface registered as
 * "android", and how the WebViewClient handles page links and tel links. Each interface method
 * starts a screen; opened() reports it as the class name followed by the ImageType extra, with 0
 * when the extra is absent, so the renderings entry and the schemes entry show as 1 and 2. study()
 * sets home and layer, which opened() and the back check read, so study() runs first in each test.
 */
package com.belvaro.utopgd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.belvaro.utopgd.fragment.V12SupervisorList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The study pages as the main screen shows them in its study layer. Their address comes from the
 * server's web addresses (ID0254), which UTopMainActivity puts into ProjectConfig; the test puts
 * it there the same way.
 */
public class StudyPagesTest extends DecorationScreensTest {

	private FragmentActivity home;
	private FrameLayout layer;

	private UtopStudyFragment study(String address) {
		ProjectConfig.getInstence().setXzxUrl(address);
		home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		layer = new FrameLayout(home);
		home.setContentView(layer);
		UtopStudyFragment study = new UtopStudyFragment(home);
		// ShowInLayout puts the pages into layer; the back check later sees them leave it.
		study.ShowInLayout(layer);
		return study;
	}

	private String opened() {
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent.getComponent().getClassName() + " " + intent.getIntExtra("ImageType", 0);
	}

	@Test
	public void theStudyPageLoadsItsAddressAndItsEntriesOpenTheirScreens() {
		String address = server.url("/xzx/index.html");
		UtopStudyFragment study = study(address);
		// The WebView loads exactly the address placed in ProjectConfig.
		assertEquals(address, shadowOf(study.webView).getLastLoadedUrl());

		UtopStudyFragment.JavaScriptinterface page = (UtopStudyFragment.JavaScriptinterface)
				shadowOf(study.webView).getJavascriptInterface("android");
		page.studyKnowledge();
		assertEquals(UTopBrainTonic.class.getName() + " 0", opened());
		page.seeRendering();
		assertEquals(AllImageActivity.class.getName() + " 1", opened());
		page.selectionScheme();
		assertEquals(AllImageActivity.class.getName() + " 2", opened());
		page.wantBid();
		assertEquals(UtopRenovationInfo.class.getName() + " 0", opened());
		page.selectionDesigner();
		assertEquals(UTopDesignCommunity.class.getName() + " 0", opened());
		page.selectionForeman();
		assertEquals(V12UtopForeManList.class.getName() + " 0", opened());
		page.selectionSupervisor();
		assertEquals(V12SupervisorList.class.getName() + " 0", opened());
		page.selectionWorker();
		assertEquals(UTopWorker.class.getName() + " 0", opened());
		signIn("1");
		// A signed-in user's autoQuote opens UTopZXYSActivity; the next test shows what a guest
		// gets.
		page.autoQuote();
		assertEquals(UTopZXYSActivity.class.getName() + " 0", opened());

		WebView web = study.webView;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("/xzx/step2.html"));
		// A link to another page is loaded in the same WebView.
		assertEquals(server.url("/xzx/step2.html"), shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
		// A tel link starts an ACTION_VIEW intent instead of loading in the WebView.
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
	}

	@Test
	public void aGuestIsAskedToLogInForTheBudgetAndBackLeavesThePages() {
		// Login is cleared explicitly, so autoQuote sees a guest.
		ProjectConfig.getInstence().setLogin(false);
		UtopStudyFragment study = study(server.url("/xzx/index.html"));
		((UtopStudyFragment.JavaScriptinterface) shadowOf(study.webView).getJavascriptInterface("android")).autoQuote();
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.belvaro.utopgd.dialog.LoginDialog);
		// For a guest, autoQuote shows LoginDialog and leaves 10004 in CurrentClick.
		assertEquals(10004, ProjectConfig.CurrentClick);

		study.contentView.findViewById(R.id.imageView_back).performClick();
		// Back removes the pages from the layer and leaves it with no children.
		assertEquals(0, layer.getChildCount());
	}
}
