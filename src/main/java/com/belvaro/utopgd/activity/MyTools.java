/*
 * Fragment for a tools screen that opens other activities from a grid of image buttons and shows a
 * first-run guide overlay. onCreateView inflates the layout and registers the fragment as the
 * click listener for each button and for the overlay. The overlay fades in unless a stored
 * preference flag says it was already dismissed. onClick routes on the view id: most buttons start
 * an activity with a title or type extra, while the budget button first checks the login flag in
 * the ProjectConfig singleton. onResume and onPause bracket an analytics page session.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utopgd.R;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.util.ConstantsUtils;
import com.belvaro.utopgd.util.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;

public class MyTools extends Fragment implements View.OnClickListener {

	/**
	 * Captured in onCreate and used as the Context for intents and preferences, and cast to the
	 * host activity type for the study button.
	 */
	private Activity mContext;
	private View mView;
	/**
	 * Kept as a field so onClick can hide the guide overlay after it is tapped.
	 */
	RelativeLayout study_RelativeLayout;
	
	
	public MyTools() {
		super();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The framework calls onCreate before onCreateView, so mContext is already set when
		// onCreateView reads preferences with it.
		mContext = getActivity();

	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.utop_fragment_mytools, container, false);
		//设置标题
		((TextView)mView.findViewById(R.id.txt_title)).setText("我要装");
		mView.findViewById(R.id.btnStudyRenovation).setOnClickListener(this);
		mView.findViewById(R.id.imageView_zxfa).setOnClickListener(this);
		mView.findViewById(R.id.imageView_xfg).setOnClickListener(this);
		mView.findViewById(R.id.imageView_zxzb).setOnClickListener(this);
		mView.findViewById(R.id.imageView_zys).setOnClickListener(this);
		mView.findViewById(R.id.imageView_zxzs).setOnClickListener(this);
		mView.findViewById(R.id.imageView_zxg).setOnClickListener(this);
		
		//装修指导引导页
		study_RelativeLayout=(RelativeLayout) mView.findViewById(R.id.study_RelativeLayout);
		// The overlay listens itself, so a tap anywhere on it dismisses it.
		study_RelativeLayout.setOnClickListener(this);
		// While the flag reads false the overlay is shown; once onClick stores true, later
		// inflations leave it as laid out.
		if(!PreferencesUtils.getBoolean(mContext,ConstantsUtils.NO_FIRST_STUDY_DECORATION)){
			study_RelativeLayout.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation=new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(1500);
			// The view is already VISIBLE, so after the 1500 ms fade it stays fully opaque without
			// fill-after.
			alphaAnimation.setFillAfter(false);
			study_RelativeLayout.startAnimation(alphaAnimation);
		}
		return mView;
	}

	@Override
	public void onClick(View v) {
		// Built on every click but sent only by the two image-gallery cases; the other cases build
		// their own intents.
		Intent vIntent=new Intent(mContext, AllImageActivity.class);
		switch (v.getId()) {
		case R.id.imageView_zxfa:
			// AllImageActivity receives ImageType 2 here and 1 for the xfg button.
			vIntent.putExtra("ImageType", 2);
			mContext.startActivity(vIntent);
			break;
		case R.id.imageView_xfg:
			vIntent.putExtra("ImageType", 1);
			mContext.startActivity(vIntent);
			break;
		case R.id.imageView_zxzb:
			Intent loginToRenovationInfo = new Intent(mContext,UtopRenovationInfo.class);
			loginToRenovationInfo.putExtra("title", "装修招标");
			mContext.startActivity(loginToRenovationInfo);
			break;
		case R.id.imageView_zys:
			// Budget needs a logged-in user; the flag comes from the shared ProjectConfig
			// singleton.
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentBudget = new Intent(mContext,UTopZXYSActivity.class);
				intentBudget.putExtra("title", "装修预算");
				mContext.startActivity(intentBudget);
			} else {
				// Records the pending destination before the login dialog opens, so code run after
				// login can tell which screen was requested.
				ProjectConfig.CurrentClick=ProjectConfig.LoginToZXYS;
				LoginDialog loginDialog=new LoginDialog(mContext,null);
				loginDialog.show();
			}
			
			break;
		case R.id.imageView_zxzs:
			Intent intentBrainTonic = new Intent(mContext,UTopBrainTonic.class);
			intentBrainTonic.putExtra("title", "装修知识");
			mContext.startActivity(intentBrainTonic);
			break;
		case R.id.imageView_zxg:
			Intent intentWorker = new Intent(mContext,UTopWorker.class);
			intentWorker.putExtra("title", "找小工");
			mContext.startActivity(intentWorker);
			break;
		case R.id.btnStudyRenovation:
			((UTopMainActivity) mContext).toUtopStudyFragment();
			break;
		case R.id.study_RelativeLayout:
			Log.e("MyTools", "study_RelativeLayout===");
			study_RelativeLayout.setVisibility(View.GONE);
			// Persisting true keeps the overlay from showing in later onCreateView calls.
			PreferencesUtils.putBoolean(mContext,ConstantsUtils.NO_FIRST_STUDY_DECORATION, true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must pair with onPageEnd in onPause under the same page name, "MainScreen".
		MobclickAgent.onPageStart("MainScreen"); //统计页面
		
	}
	
	@Override
	public void onPause () {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}
}
