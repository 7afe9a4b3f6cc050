/*
 * Holds two DesignFragment pages in a ViewPager under a tab strip, titled from the
 * tab_names_design array. Data loads only when needed: a page's loadData runs when that page is
 * selected, and the first page loads on the first window focus instead of in onCreate. currentTab
 * tracks the selected page and is the page the first-focus load uses. Resume and pause are
 * reported to MobclickAgent.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.DesignFragment;
import com.belvaro.utopgd.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计社区: the designers by popularity and by rating, one DesignFragment page each, with a
 * search.
 */
public class UTopDesignCommunity extends FragmentActivity {
	/**
	 * classificationId of each page, in the order of the tab titles; DesignFragment shows its
	 * popularity marks for 1.
	 */
	private static final int TYPE_HOT = 1;
	private static final int TYPE_STAR = 2;

	/**
	 * The list index equals the pager's page index, which onPageSelected and onWindowFocusChanged
	 * use to find the fragment.
	 */
	private List<DesignFragment> fragments = new ArrayList<DesignFragment>();
	private ViewPager mPager;
	private PagerSlidingTabStrip mPageTabs;
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_design);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UTopDesignCommunity.this, UTopDesignSearch.class));
			}
		});
		initData();
	}

	private void initData() {
		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_design);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPageTabs.setTabPaddingLeftRight(0);
		mPager = (ViewPager) findViewById(R.id.pager);
		fragments.add(new DesignFragment(this, TYPE_HOT));
		fragments.add(new DesignFragment(this, TYPE_STAR));
		mPager.setAdapter(new QTTFragmentPagerAdapter<DesignFragment>(getSupportFragmentManager(),
				fragments, mTabTitle));
		mPageTabs.setViewPager(mPager);
		// Page changes reach this activity through the listener registered on the tab strip.
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			currentTab = position;
			// loadData runs on every selection, so returning to a page calls it again; whether it
			// refetches is up to DesignFragment.
			fragments.get(position).loadData();
		}
	};

	/**
	 * True until the first focus gain. Clearing it keeps the first-page load from repeating when
	 * focus comes back after a dialog or another screen.
	 */
	boolean isFrist = true;

	/**
	 * The first page loads on the first window focus, once the pager has laid out its pages.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFrist) {
			isFrist = false;
			// Selecting currentTab first makes the pager show the same page that is about to be
			// loaded.
			mPager.setCurrentItem(currentTab);
			fragments.get(currentTab).loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
