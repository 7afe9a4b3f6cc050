package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaro.utopgd.view.ProgressWebView;

/**
 * A web page: loads the "url" extra and shows the "title" extra above it (the user agreement, an
 * advertised activity). Links open in the same page; back steps back through the pages first.
 */
public class UTopWebPage extends BaseActivity {
	private ProgressWebView webView;

	/**
	 * Links stay inside this WebView, so back can return through every page opened from it.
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
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (ProgressWebView) findViewById(R.id.webView);
		// Pages that name no charset are decoded as UTF-8.
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back through the web history first. Only on the first page does it reach the
		// activity and close it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
