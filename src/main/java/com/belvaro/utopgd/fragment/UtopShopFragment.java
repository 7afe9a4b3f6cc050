/*
 * Shows the shop's web pages in a ProgressWebView and connects page JavaScript to native screens.
 * onCreateView sets up the view, registers a JavaScriptinterface under the name "android", and
 * loads the index URL, adding userId and token query parameters when logged in. Page script calls
 * open goods detail, cart, scanner, order confirmation, map and dialer screens, or send stored
 * credentials back to the page. The WebViewClient keeps links on the index URL's host inside the
 * view and sends all others to an external ACTION_VIEW intent. isWapPage makes that host check,
 * and the same check runs before the token is returned.
 */
package com.belvaro.utopgd.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.belvaro.utopgd.activity.MipcaActivityCapture;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.activity.UTopShopMap;
import com.belvaro.utopgd.activity.UtopGoodsCarActivity;
import com.belvaro.utopgd.activity.UtopGoodsConfirmActivity;
import com.belvaro.utopgd.activity.UtopGoodsDetailActivity;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.GoodsCarBean;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UtopShopFragment extends Fragment {
	public ProgressWebView webView;
	private Activity mContext;
	private LayoutInflater inflater;
	private View view;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.utop_shop_index_layout, null);
		// Adds the shop entry to the shared operator log, stamped with local time.
		UILApplication.logOperator.add(new TLog("进入商城.", "73", DoDate
				.getLocalTime()));
		webView = (ProgressWebView) view.findViewById(R.id.webView);

		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script reaches the inner class's methods as window.android, and Android runs those
		// methods on a background thread rather than the UI thread.
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		webView.setWebViewClient(webViewClient);
		// Stays empty when logged out, so the bare index URL loads. For userId 42 and token abc it
		// becomes "?userId=42&token=abc"; neither value is URL-encoded.
		String params = "";
		if (ProjectConfig.getInstence().isLogin()) {
			params = "?userId="
					+ SharedPreferencesConfig
							.getUserID(UILApplication.getInstance())
					+ "&token="
					+ SharedPreferencesConfig.getToken(UILApplication
							.getInstance());
		}
		webView.loadUrl(ProjectConfig.getInstence().getWapIndexUrl() + params);
		return view;
	}

	/* 退出登陆的时候调用此方法 */
	public void loginOutJs() {
		// Acts only after logout has happened and the view exists; webView is null until
		// onCreateView runs.
		if (!ProjectConfig.getInstence().isLogin() && webView != null) {
			webView.loadUrl("javascript:cleanCookieLogin()");
		}
	}

	public class JavaScriptinterface {

		// 商品详情
		@JavascriptInterface
		public void showToGoodsDetail(String goodsId) {
			UILApplication.logOperator.add(new TLog("商品详情.", "75", DoDate
					.getLocalTime()));
			Intent vIntent = new Intent(mContext,
					UtopGoodsDetailActivity.class);
			vIntent.putExtra("goodsId", goodsId);
			vIntent.putExtra("isFrom", "");
			mContext.startActivity(vIntent);
		}

		// 购物车
		@JavascriptInterface
		public void showToCart() {
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentMessage = new Intent(mContext,
						UtopGoodsCarActivity.class);
				mContext.startActivity(intentMessage);
			} else {
				// Sets CurrentClick to 1012 before showing the login dialog, the same value
				// showLogin sets.
				ProjectConfig.CurrentClick = 1012;
				LoginDialog loginDialog = new LoginDialog(mContext, null);
				loginDialog.show();
			}
		}

		// 扫描二维码
		@JavascriptInterface
		public void sweepCode() {
			Intent intentMessage = new Intent(mContext,
					MipcaActivityCapture.class);
			intentMessage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivityForResult(intentMessage, 1);
		}

		// 登陆
		@JavascriptInterface
		public void showLogin() {
			LoginDialog loginDialog = new LoginDialog(mContext, null);
			ProjectConfig.CurrentClick = 1012;
			loginDialog.show();
		}

		// 立即购买
		@JavascriptInterface
		public void showToOrder(String data) {
			// Null or empty data is ignored. Otherwise the parsed bean becomes a one-item
			// ArrayList, which is Serializable, and is passed as the "list" extra.
			if (data != null && !data.equals("")) {
				UILApplication.logOperator.add(new TLog("立即购买.", "80", DoDate
						.getLocalTime()));
				GoodsCarBean carBean = new Gson().fromJson(data,
						GoodsCarBean.class);
				List<GoodsCarBean> info = new ArrayList<GoodsCarBean>();
				info.add(carBean);
				Intent vIntent = new Intent(mContext,
						UtopGoodsConfirmActivity.class);
				vIntent.putExtra("list", (Serializable) info);
				mContext.startActivity(vIntent);
			}
		}

		@JavascriptInterface
		public void showToMap(String longitude, String latitude, String phone,
				String shopName, String shopAddress) {
			// An empty value for either coordinate shows a toast instead of opening the map.
			if (longitude.equals("")
					|| latitude.equals("")) {
				Util.toastMessage(mContext, "无法定位!");
			} else {
				Intent intent = new Intent(mContext, UTopShopMap.class);
				intent.putExtra("shopName",shopName);
				intent.putExtra("shopAddress",shopAddress);
				intent.putExtra("shopPhone",phone);
				intent.putExtra("shopLongitude", longitude + "");
				intent.putExtra("shopLatitude", latitude + "");
				// Starts the activity through the fragment, not through mContext as the other
				// handlers do.
				startActivity(intent);
			}
		}
		
		/**
		 * 打电话
		 * 
		 * @param phone
		 */
		@JavascriptInterface
		public void telPhone(String phone){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
		}
		
		
		/**
		 * 获取token
		 * */
		@JavascriptInterface
		public void getTokenByApp(String type){
			final String typeStr=type;
			// Posts to the view's thread because WebView methods must run on the UI thread, and
			// this interface method is called on another thread.
			webView.post(new Runnable() {
				
				@Override
				public void run() {
					// Injects credentials only while the current page is on the index host, so a
					// page reached by navigating elsewhere never receives the token.
					if (!isWapPage(webView.getUrl())) {
						return;
					}
					String userId=SharedPreferencesConfig.getUserID(mContext);
					String token=SharedPreferencesConfig.getToken(UILApplication.getInstance());
					webView.loadUrl("javascript:setUserId(" + jsString(userId) + ","
							+ jsString(token) + "," + jsString(typeStr) + ")");
				}
			});
		}

	}

	/**
	 * Back steps through the web history when it can. Otherwise nothing happens, so callers use
	 * webViewCanGoBack to decide whether to handle back themselves.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return;
			}
		}
	}

	public boolean webViewCanGoBack() {
		return webView.canGoBack();
	}

	/**
	 * Compares only hosts and ignores case, so "SHOP.X" matches "shop.x" whatever the scheme, port
	 * or path. A null URL, or an index URL with no host, gives false.
	 */
	private boolean isWapPage(String url) {
		if (url == null) {
			return false;
		}
		String indexHost = Uri.parse(
				ProjectConfig.getInstence().getWapIndexUrl()).getHost();
		String pageHost = Uri.parse(url).getHost();
		return indexHost != null && indexHost.equalsIgnoreCase(pageHost);
	}

	private static String jsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		if (value != null) {
			for (int i = 0; i < value.length(); i++) {
				char c = value.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
						|| (c >= '0' && c <= '9')) {
					sb.append(c);
				} else {
					sb.append(String.format("\\u%04x", (int) c));
				}
			}
		} else {
			sb.append("null");
		}
		return sb.append('\'').toString();
	}

	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Off-host URLs go to an external handler, and a missing handler is silently ignored.
			// Returning true stops the WebView from loading them itself, while on-host URLs load
			// in this same view.
			if (!isWapPage(url)) {
				try {
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				return true;
			}
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics timing for "MainScreen"; onPause ends it, so the two calls stay paired.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
