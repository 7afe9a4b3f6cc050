package com.belvaro.utopgd.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Shows one of the fragments in a container and switches them with a RadioGroup: the i-th child of
 * the group stands for fragments.get(i). Fragment 0 is added at once; every other one is added the
 * first time its tab is checked and after that only shown or hidden, so each keeps its state.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int fragmentContentId;
	private RadioGroup rgs;
	private int currentTab = 0;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.activity = activity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();

		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	/**
	 * Checks the index-th button, which shows its fragment through onCheckedChanged.
	 */
	public void changeTab(int index) {
		((RadioButton) rgs.getChildAt(index)).setChecked(true);
	}

	public Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	private void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		Fragment from = fragments.get(currentTab);
		Fragment to = fragments.get(index);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		ft.hide(from);
		if (to.isAdded()) {
			ft.show(to);
		} else {
			ft.add(fragmentContentId, to);
		}
		ft.commit();
		currentTab = index;
	}
}
