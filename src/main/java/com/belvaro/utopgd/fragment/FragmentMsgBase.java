package com.belvaro.utopgd.fragment;

import android.support.v4.app.Fragment;

/**
 * A page of the message screen (UtopMsg). The screen calls loadData each time the page's tab is
 * checked; the first call asks for page 1, later calls keep what is shown (a pull-down reloads).
 */
public abstract class FragmentMsgBase extends Fragment {

	private boolean loaded = false;

	/**
	 * Requests one page of messages and appends it to the page's list.
	 */
	public abstract void getData(int currentPage);

	public void loadData() {
		// Set before the request, so a second tab check while page 1 is still loading asks for
		// nothing.
		if (!loaded) {
			loaded = true;
			getData(1);
		}
	}
}
