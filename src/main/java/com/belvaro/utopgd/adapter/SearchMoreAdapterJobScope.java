package com.belvaro.utopgd.adapter;

import android.content.Context;

import com.belvaro.utopgd.model.JobScope;

import java.util.List;

/**
 * The work-type list of the filter bar: SearchMoreAdapter over the caller's list of work types.
 */
public class SearchMoreAdapterJobScope extends SearchMoreAdapter {

	private List<JobScope> data;

	public SearchMoreAdapterJobScope(Context ctx, List<JobScope> data, int layout) {
		super(ctx, layout);
		this.data = data;
	}

	@Override
	public int getCount() {
		// The caller's list is read on each call and must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean; the row's text comes from getText.
		return data.get(position);
	}

	@Override
	protected String getText(int position) {
		return data.get(position).getJobscopeName();
	}
}
