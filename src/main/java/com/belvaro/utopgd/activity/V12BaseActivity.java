package com.belvaro.utopgd.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Common parent of the V12 screens (orders, refunds, after-sales, payment password). Each screen
 * sets its own content and, where it uses xUtils annotations, calls ViewUtils.inject itself; this
 * class adds nothing to onCreate. It is a FragmentActivity, since some screens hold support
 * fragments.
 */
public class V12BaseActivity extends FragmentActivity {
	// 当前界面，供内部类(如Fragment)取资源、弹提示
	protected final V12BaseActivity mActivity = this;

	/**
	 * Shows msg in a short toast. Call it on the main thread.
	 */
	protected void showToast(String msg) {
		// Toast.makeText needs a thread with a Looper; called from a thread without one, it
		// throws.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
