package com.belvaro.utopgd.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belvaro.utopgd.AppTest;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the shop tests: a signed-in user and looks at the stored tables. */
abstract class ShopAppTest extends AppTest {

	/** Signs the seed user in as the login screen leaves it. */
	protected void signIn(String userID) {
		// Issues a fresh token in the store and saves it with the login details, so requests carry
		// a token the server accepts.
		JsonObject u = server.store.userById(userID);
		String token = server.store.issueToken(u);
		SharedPreferencesConfig.saveLoginInfo(RuntimeEnvironment.getApplication(), userID,
				u.get("loginName").getAsString(), u.get("password").getAsString(), token, "510100");
		ProjectConfig.getInstence().setLogin(true);
	}

	protected JsonArray table(String name) {
		// The store's own array is returned, so rows read or edited through it change what the
		// server sees next.
		return server.store.table(name).getAsJsonArray();
	}

	/** The stored row of the table with that key value, or null. */
	protected JsonObject row(String table, String key, String value) {
		// Returns the first match. Every row must carry the key, and value must not be null.
		for (JsonElement e : table(table)) {
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Clicks the view and runs the main looper until a new toast has been shown. */
	protected static String clickForToast(View view) throws InterruptedException {
		// Counts toasts before the click, so an earlier toast with the same text is not taken for
		// the answer.
		int shown = ShadowToast.shownToastCount();
		view.performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The page a web view of the shop shows: its last loaded address and its "android" bridge. */
	protected static class WebViewPage {
		private final android.webkit.WebView webView;

		WebViewPage(View webView) {
			this.webView = (android.webkit.WebView) webView;
		}

		String url() {
			return shadowOf(webView).getLastLoadedUrl();
		}

		Object bridge() {
			return shadowOf(webView).getJavascriptInterface("android");
		}
	}
}
