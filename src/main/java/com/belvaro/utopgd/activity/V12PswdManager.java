/*
 * Shows a password-management menu whose two entries open the login-password change screen and the
 * pay-password setup flow, plus a back button that finishes it.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 密码管理
 */
@ContentView(R.layout.v12utop_pswdmanager)
public class V12PswdManager extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection binds the @ContentView layout and the @OnClick handlers; without it none of
		// the buttons respond.
		ViewUtils.inject(this);
	}

	@OnClick(R.id.iv_goback)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.tv_motify_login_pswd)
	public void toUTopUpdatePasswordActivity(View v) {
		Intent it = new Intent(this, UTopUpdatePassword.class);
		startActivity(it);
	}

	@OnClick(R.id.tv_pay_manger)
	public void toSetPayPswd(View v) {
		Intent it = new Intent(this, V12SetingPayPswd.class);
		startActivity(it);
	}
}
