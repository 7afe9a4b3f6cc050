/*
 * Shows a goods item's comment page in a ProgressWebView. The URL is ProjectConfig's wap comments
 * address with goodsId, userId and token appended as query parameters. The page can close the
 * screen through goBack on the "android" JavaScript bridge. Links stay in the view, and the back
 * key steps through web history before closing.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.view.ProgressWebView;

/**
 * The comments of a goods item (the "goodsId" extra): the mall's wap comment page, opened only for
 * a signed-in user (the callers sign in first), so the user and token go with it.
 */
public class UtopCommentActivity extends BaseActivity {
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
		setContentView(R.layout.utop_shop_index_layout);
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		// Page script sees this object as "android", and only its @JavascriptInterface methods can
		// be called from script.
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		// User ID and token are read from stored preferences when the page loads. For example,
		// goodsId 42 gives the comments address followed by ?goodsId=42&userId=…&token=….
		webView.loadUrl(ProjectConfig.getInstence().getWapCommentsUrl()
				+ "?goodsId=" + getIntent().getStringExtra("goodsId")
				+ "&userId=" + SharedPreferencesConfig.getUserID(UILApplication.getInstance())
				+ "&token=" + SharedPreferencesConfig.getToken(UILApplication.getInstance()));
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

		@JavascriptInterface
		public void goBack() {
			// Lets the web page close this screen itself instead of relying on the native back
			// key.
			finish();
		}
	}
}
