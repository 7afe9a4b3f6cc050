/*
 * Shows a shop's wap page in a ProgressWebView, titled with the "shopName" extra. The URL is
 * ProjectConfig's wap shop address with shopId and the stored userId appended. Page script reaches
 * the native side through the "android" bridge, either to open a goods item's detail screen or to
 * close this one. Links load in the same view, and the back key steps through web history before
 * the screen closes.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.view.ProgressWebView;

/**
 * A shop's page: the mall's wap shop page for the "shopId" extra, under the "shopName" extra. As on
 * the mall's other pages, a goods item of the page opens its detail screen through the "android"
 * bridge.
 */
public class UtopShopInfoActivity extends BaseActivity {
	private ProgressWebView webView;

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_activity_shopinfo);
		String shopId = getIntent().getStringExtra("shopId");
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("shopName"));
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		// For example, shopId 7 gives the shop address followed by ?shopId=7&userId=… with the
		// user ID from stored preferences. Unlike the comment page, no token is sent.
		webView.loadUrl(ProjectConfig.getInstence().getWapShopUrl()
				+ "?shopId=" + shopId
				+ "&userId=" + SharedPreferencesConfig.getUserID(UILApplication.getInstance()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class JavaScriptinterface {

		/**
		 * 商品详情
		 */
		@JavascriptInterface
		public void showToGoodsDetail(String goodsId) {
			// Each call starts a new detail screen on top of this one, so this shop page stays on
			// the back stack.
			Intent vIntent = new Intent(UtopShopInfoActivity.this, UtopGoodsDetailActivity.class);
			vIntent.putExtra("goodsId", goodsId);
			// An empty string is passed for isFrom, so the detail screen receives the extra rather
			// than null.
			vIntent.putExtra("isFrom", "");
			startActivity(vIntent);
		}

		@JavascriptInterface
		public void goBack() {
			// The page closes the screen through this call instead of the native back key.
			finish();
		}
	}
}
