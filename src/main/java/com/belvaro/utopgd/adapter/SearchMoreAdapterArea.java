package com.belvaro.utopgd.adapter;

import android.content.Context;

import com.belvaro.utopgd.model.AdminAreasBean;

import java.util.List;

/**
 * The area list of the filter bar: SearchMoreAdapter over the caller's list of areas (area names).
 */
public class SearchMoreAdapterArea extends SearchMoreAdapter {

	private List<AdminAreasBean> data;

	public SearchMoreAdapterArea(Context ctx, List<AdminAreasBean> data, int layout) {
		super(ctx, layout);
		this.data = data;
	}

	@Override
	public int getCount() {
		// The caller's list is read on each call, so its changes show after notifyDataSetChanged.
		// It must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean; the row's text comes from getText.
		return data.get(position);
	}

	@Override
	protected String getText(int position) {
		return data.get(position).getAreaName();
	}
}
