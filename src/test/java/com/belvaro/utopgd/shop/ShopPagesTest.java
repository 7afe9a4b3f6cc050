/*
 * Tests the shop tab's web page and its scan button against the local test server. The main screen
 * is opened, and the tab is switched only after the web addresses point at the local host.
 * Scanning goes through the real capture screen: the code is typed in and the result is handed
 * back to the main screen. Goods links open the goods detail and from there the shop page. Shop
 * links load in the tab's own web view, and unknown or unavailable codes only raise a toast.
 */
package com.belvaro.utopgd.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvaro.utopgd.activity.MipcaActivityCapture;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UtopGoodsDetailActivity;
import com.belvaro.utopgd.activity.UtopShopInfoActivity;
import com.belvaro.utopgd.fragment.UtopShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ShopPagesTest extends ShopAppTest {

	/**
	 * Kept so that scan can read the intents the main screen started and feed the capture result
	 * back to it.
	 */
	private UTopMainActivity main;

	/** The main screen with its web addresses loaded (ID0254), on the shop tab. */
	private UtopShopFragment openShopTab() throws InterruptedException {
		main = Robolectric.buildActivity(UTopMainActivity.class).setup().get();
		String host = "http://127.0.0.1:" + server.port() + "/";
		// String.valueOf turns a still-null address into "null", so the wait keeps polling instead
		// of failing.
		waitFor(() -> String.valueOf(ProjectConfig.getInstence().getWapIndexUrl()).startsWith(host));
		main.tabAdapter.changeTab(1);
		// Idling runs the posted tab switch, so the shop fragment and its web view exist before
		// use.
		ShadowLooper.idleMainLooper();
		return main.shopFragment;
	}

	/** Presses the page's scan button, types the code into the scan screen and hands its result back. */
	private void scan(UtopShopFragment shop, String code) {
		((UtopShopFragment.JavaScriptinterface) shadowOf(shop.webView).getJavascriptInterface("android")).sweepCode();
		Intent scanIntent = nextStarted(main);
		assertEquals(MipcaActivityCapture.class.getName(), scanIntent.getComponent().getClassName());
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scanIntent).setup().get();
		((EditText) capture.findViewById(R.id.edit_code)).setText(code);
		capture.findViewById(R.id.btn_ok).performClick();
		// The capture screen must set RESULT_OK for the main screen to act on the code.
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	@Test
	public void theShopTabLoadsTheShopWithTheUserAndAScannedGoodsOpensItAndItsShop() throws Exception {
		signIn("1");
		String token = server.store.userById("1").get("token").getAsString();
		UtopShopFragment shop = openShopTab();
		String host = "http://127.0.0.1:" + server.port();
		// The tab page URL carries the user id and the user's current token.
		assertEquals(host + "/utopMall/wap/shop/index?userId=1&token=" + token,
				shadowOf(shop.webView).getLastLoadedUrl());

		scan(shop, host + "/utopMall/wap/goods/detail?goodsId=3");
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent detailIntent = nextStarted(main);
		assertEquals("3", detailIntent.getStringExtra("goodsId"));

		UtopGoodsDetailActivity detail = Robolectric.buildActivity(UtopGoodsDetailActivity.class, detailIntent)
				.setup().get();
		WebViewPage page = new WebViewPage(detail.findViewById(R.id.webView));
		// The detail page URL adds the user id and flag=true to the scanned address.
		assertEquals(host + "/utopMall/wap/goods/detail?goodsId=3&userId=1&flag=true", page.url());
		((UtopGoodsDetailActivity.JavaScriptinterface) page.bridge()).showToShop("1", "优家家居旗舰店");
		UtopShopInfoActivity shopInfo = Robolectric.buildActivity(UtopShopInfoActivity.class, nextStarted(detail))
				.setup().get();
		assertEquals("优家家居旗舰店", ((TextView) shopInfo.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(host + "/utopMall/wap/shop/toShop?shopId=1&userId=1",
				new WebViewPage(shopInfo.findViewById(R.id.webView)).url());
	}

	@Test
	public void aShopCodeLoadsInTheShopPageAndOtherCodesAreRefused() throws Exception {
		signIn("1");
		UtopShopFragment shop = openShopTab();
		String host = "http://127.0.0.1:" + server.port();

		scan(shop, host + "/utopMall/wap/shop/toShop?shopId=2");
		// A shop code reloads the tab's own web view rather than starting an activity.
		waitFor(() -> shadowOf(shop.webView).getLastLoadedUrl().contains("shopId=2"));
		assertEquals(host + "/utopMall/wap/shop/toShop?shopId=2", shadowOf(shop.webView).getLastLoadedUrl());

		int toasts = ShadowToast.shownToastCount();
		scan(shop, "goodsId=6");
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(main.getString(R.string.goods_have_off), ShadowToast.getTextOfLatestToast());

		scan(shop, "goodsId=99");
		// The toast counter keeps growing across scans, so each wait asks for one more toast than
		// the count taken before the first one.
		waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
		assertEquals(main.getString(R.string.product_not_exist), ShadowToast.getTextOfLatestToast());

		scan(shop, "hello");
		waitFor(() -> ShadowToast.shownToastCount() > toasts + 2);
		assertEquals("无法识别的二维码", ShadowToast.getTextOfLatestToast());
		// scan consumed each capture intent, so this shows that none of the three codes started
		// another screen.
		assertTrue(shadowOf(main).peekNextStartedActivity() == null);
	}
}
