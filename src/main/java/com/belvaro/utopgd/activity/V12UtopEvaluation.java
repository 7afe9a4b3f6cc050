/*
 * Sets its content view from the utop_feedpublish layout through the ContentView annotation, which
 * ViewUtils.inject reads after super.onCreate.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.utop_feedpublish)
public class V12UtopEvaluation extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}

}
