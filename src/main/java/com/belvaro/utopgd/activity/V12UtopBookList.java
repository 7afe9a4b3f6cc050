/*
 * Hosts a tab strip over a ViewPager with four BookFragment pages, one for each type constant,
 * titled from the tab_names_book array. initData creates the fragments in a fixed order, wires the
 * adapter and the strip, and registers the page-change listener. Page data loads lazily: a
 * fragment loads when its page is selected, and the first page loads when the window first gains
 * focus. Resume and pause are reported to the analytics agent.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.BookFragment;
import com.belvaro.utopgd.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V12UtopBookList extends FragmentActivity {
	/**
	 * Type codes handed to each BookFragment; the order in which initData adds them sets the tab
	 * order.
	 */
	private static final int TYPE_ALL = -1;
	private static final int TYPE_SJS = 1;
	private static final int TYPE_JL = 6;
	private static final int TYPE_GZ = 4;

	private List<BookFragment> fragments = new ArrayList<BookFragment>();

	private QTTFragmentPagerAdapter<BookFragment> designerPagerAdapter;
	private ViewPager mPager;
	private PagerSlidingTabStrip mPageTabs;

	/**
	 * Index of the page that is selected and loaded on first focus; it starts at the first tab.
	 */
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_book_list);
		findView();
		initData();
	}

	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		String[] mTabTitle = null;
		mTabTitle = getResources().getStringArray(R.array.tab_names_book);
		mPageTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mPageTabs.setTabPaddingLeftRight(0);
		mPager = (ViewPager) findViewById(R.id.pager);
		// Add order is tab order and must line up with the entries in tab_names_book, since the
		// adapter pairs fragment i with title i.
		fragments.add(new BookFragment(this, TYPE_ALL));
		fragments.add(new BookFragment(this, TYPE_SJS));
		fragments.add(new BookFragment(this, TYPE_JL));
		fragments.add(new BookFragment(this, TYPE_GZ));
		designerPagerAdapter = new QTTFragmentPagerAdapter<BookFragment>(
				getSupportFragmentManager(), fragments, mTabTitle);
		mPager.setAdapter(designerPagerAdapter);
		mPageTabs.setViewPager(mPager);
		mPageTabs.setOnPageChangeListener(onPageChangeListener);
		mPageTabs.setTextColor(getResources().getColor(R.drawable.txt_design_color));
		mPageTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.tab_text_size));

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
			// Selecting a page asks its fragment to load. The bounds and null checks cover an
			// index with no fragment, and in that case only currentTab is recorded.
			if (position < fragments.size()) {
				if (fragments.get(position) != null) {
					fragments.get(position).loadData();

				} else {
					currentTab = position;
				}
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Makes the initial select-and-load in onWindowFocusChanged happen once, not every time focus
	 * returns.
	 */
	boolean isFrist = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isFrist) {
			isFrist = false;
			mPager.setCurrentItem(currentTab);
			// The pager already starts on this page, so selecting it raises no page change and the
			// first load has to be called directly.
			fragments.get(currentTab).loadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the onPause call below so the analytics agent can track time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
