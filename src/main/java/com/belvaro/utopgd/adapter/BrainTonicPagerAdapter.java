/*
 * Pages through a caller-supplied list of KnowledgeFragment instances by index, and the page count
 * equals the list size.
 */
package com.belvaro.utopgd.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvaro.utopgd.fragment.KnowledgeFragment;

import java.util.List;

public class BrainTonicPagerAdapter extends FragmentPagerAdapter {

	private List<KnowledgeFragment> listFragments;

	public BrainTonicPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public BrainTonicPagerAdapter(FragmentManager fm,
			List<KnowledgeFragment> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int location) {
		// This returns the held instance; FragmentPagerAdapter calls getItem only when it has no
		// fragment for that position yet.
		return listFragments.get(location);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}

}
