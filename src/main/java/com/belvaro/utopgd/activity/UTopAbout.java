/*
 * Shows the about screen: a title, the app name joined with " V" and the version name that
 * UILApplication stored in ProjectConfig, and a back button that finishes.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 关于我们: the app's name and version.
 */
public class UTopAbout extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_about);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.about_us);
		((TextView) findViewById(R.id.txt_nameAndVersion)).setText(getString(R.string.app_name)
				+ " V" + ProjectConfig.getInstence().getVersionName());
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
