package com.belvaro.utopgd.adapter;

import android.content.Context;

import com.belvaro.utopgd.model.V12OrderBean;

import java.util.List;

/**
 * The dynamics (orders) list of the personal centre: V12DynamicAdapter's rows, built without the
 * reload handler (V12PersonalCenter fills no rows; the full list is V12UtopDynamiction's).
 */
public class PersonalDynamicAdapter extends V12DynamicAdapter {

	/**
	 * Takes only the order list; everything else comes from V12DynamicAdapter.
	 */
	public PersonalDynamicAdapter(Context context, List<V12OrderBean> data) {
		super(context, data);
	}
}
