/*
 * Shows a banner's detail page. onCreate reads a serialized UTopBanner from the "bean" extra,
 * titles the screen with its name, and loads its detail URL into a ProgressWebView with JavaScript
 * enabled. The WebViewClient keeps link navigation in this view. onKeyDown turns the back key into
 * web history steps until no history is left.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvaro.utopgd.model.UTopBanner;
import com.belvaro.utopgd.view.ProgressWebView;

/**
 * An activity's details (UTopBannerActivity): the "bean" extra's detail page under its name.
 */
public class UTopBannerDesc extends BaseActivity {
	private ProgressWebView webView;

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps the navigation in this view instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_banner_desc);
		UTopBanner banner = (UTopBanner) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.txt_title)).setText(banner.getBannerName());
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
		webView.loadUrl(banner.getBannerDetailUrl());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps through web history first; only when there is none does it fall
		// through and close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
