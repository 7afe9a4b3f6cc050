package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaro.utopgd.view.ProgressWebView;

/**
 * Bank card payment (V12UtopCashier): the bank's own page at the "payUrl" extra, under the "title"
 * extra. The bank tells the server the outcome, so when the page is left the screen named by
 * "isFrom" is told to reload its orders from the server.
 */
public class UtopBankPay extends BaseActivity {
	private ProgressWebView webView;
	private String isFrom;

	/**
	 * The bank's redirects load in this WebView, so the whole payment stays on this screen until
	 * it is left.
	 */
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
		setContentView(R.layout.utop_webpage);
		// isFrom is read once here; finish uses it to decide which screen to tell.
		isFrom = getIntent().getStringExtra("isFrom");
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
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
		webView.loadUrl(getIntent().getStringExtra("payUrl"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps back through the bank's pages; from the first one it falls through and ends
		// in finish below.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every way out (the back image, the back key from the first page, or the page's own
	 * navigation) ends here, so the reload broadcast goes out however the page is left.
	 */
	@Override
	public void finish() {
		// "isfrom_service" reloads the service order list, and "isfrom_service_desc" reloads one
		// service order. Any other non-null value reloads the goods orders, and null sends
		// nothing.
		if ("isfrom_service".equals(isFrom)) {
			sendBroadcast(new Intent(V12UtopOrderList.RELOAD_SERVICEORDER_INFO));
		} else if ("isfrom_service_desc".equals(isFrom)) {
			sendBroadcast(new Intent(V12UtopOrderDesc.RELOAD_SERVICEORDER_DESC_INFO));
		} else if (isFrom != null) {
			// Goods orders: from the list, from an order's page (closed before paying) or the cart.
			sendBroadcast(new Intent(UtopGoodsOrderActivity.RELOAD_GOODSORDER_INFO));
		}
		// The broadcast is sent before the activity finishes.
		super.finish();
	}
}
