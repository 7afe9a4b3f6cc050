package com.belvaro.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one row, filled by a SwipeMenuCreator; item 0 is the leftmost.
 */
public class SwipeMenu {

	private final Context mContext;
	private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu(Context context) {
		mContext = context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	Context getContext() {
		return mContext;
	}

	List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
