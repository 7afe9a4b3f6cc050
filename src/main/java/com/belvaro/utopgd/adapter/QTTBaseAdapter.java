package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: holds the context, the caller's list (not a copy, so the caller's
 * changes show after notifyDataSetChanged) and an inflater for the rows; subclasses write getView.
 */
public abstract class QTTBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data;
	protected LayoutInflater inflater;

	public QTTBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty, so getItem, which would fail on it, is never asked for.
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list changes.
		return position;
	}
}
