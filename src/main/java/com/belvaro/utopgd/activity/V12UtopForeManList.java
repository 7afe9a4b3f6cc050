/*
 * Holds two V12Foreman pages in a ViewPager under a tab strip, titled from the
 * tab_names_supervisor array. The search icon opens UTopForemanSearch. A page fetches only when
 * needed: selecting it calls its loadData, and the first page loads on the first window focus
 * after creation. currentTab tracks the selected page. Resume and pause are reported to
 * MobclickAgent.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.V12Foreman;
import com.belvaro.utopgd.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选管家: the foremen by rating and by popularity, one V12Foreman page each, with a search.
 */
public class V12UtopForeManList extends FragmentActivity {
	/** sortType of each page, in the order of the tab titles. */
	private static final int TYPE_STAR = 1;
	private static final int TYPE_HOT = 2;

	/**
	 * Page index equals list index; the page listener and the focus handler both look fragments up
	 * by position in this list.
	 */
	private List<V12Foreman> fragments = new ArrayList<V12Foreman>();
	private ViewPager mPager;
	private PagerSlidingTabStrip mPageTabs;
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_foreman_list);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(V12UtopForeManList.this, UTopForemanSearch.class));
			}
		});
		initData();
	}

	private void initData() {
		String[] mTabTitle = getResources().getStringArray(R.array.tab_names_supervisor);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPageTabs.setTabPaddingLeftRight(0);
		mPager = (ViewPager) findViewById(R.id.pager);
		// Here star comes first, so page 0 is sortType 1, the reverse of the design community's
		// hot-first order.
		fragments.add(new V12Foreman(this, TYPE_STAR));
		fragments.add(new V12Foreman(this, TYPE_HOT));
		mPager.setAdapter(new QTTFragmentPagerAdapter<V12Foreman>(getSupportFragmentManager(),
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
			// loadData runs on every selection, including reselecting a page seen before.
			fragments.get(position).loadData();
		}
	};

	/**
	 * Starts true and is cleared on the first focus gain, so the initial load runs once even
	 * though the window regains focus after dialogs or other screens.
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
			// Selecting currentTab first makes the shown page match the one loaded on the next
			// line.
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
