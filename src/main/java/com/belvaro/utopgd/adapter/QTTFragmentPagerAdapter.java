/*
 * Feeds a list of fragments to a ViewPager by index, with optional tab titles taken from a
 * parallel array. The page count is the size of the list.
 */
package com.belvaro.utopgd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class QTTFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

	private List<T> listFragments;
	private String[] mTabTitle;

	public QTTFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public QTTFragmentPagerAdapter(FragmentManager fm,List<T> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}
	public QTTFragmentPagerAdapter(FragmentManager fm,List<T> listFragments,String[] tabTitle) {
		super(fm);
		this.listFragments = listFragments;
		this.mTabTitle = tabTitle;
	}

	@Override
	public Fragment getItem(int location) {
		// FragmentPagerAdapter asks for a position only when no fragment for it is already held by
		// the manager.
		return listFragments.get(location);
	}
	/**
	 * 获取标题
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// With titles, the array must have at least getCount() entries, or a higher position
		// throws ArrayIndexOutOfBoundsException.
		return mTabTitle != null ? mTabTitle[position] : null;
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}
}
