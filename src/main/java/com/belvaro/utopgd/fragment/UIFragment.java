package com.belvaro.utopgd.fragment;

import android.support.v4.app.Fragment;

/**
 * Base for fragments that load their data on demand and update an order's state.
 */
public abstract class UIFragment extends Fragment {
	
	
	/**
	 * hasCome: whether this fragment has come the first time   标注此fragment是否是由位于中间的fragment滑动导致load，
	 * 在这种情况下不必load数据
	 */
	protected boolean hasCome = false;
		
	abstract public void loadData();
	
	abstract public void changeOrderState(int index,String orderID,String sequenceID);
}
