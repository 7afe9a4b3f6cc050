package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;

/**
 * One drop-down list of a filter bar (UTopWorker): a row per text, inflated from the caller's
 * layout (a LinearLayout More_list_lishi holding the TextView Search_more_moreitem_txt). The row
 * passed to setSelectItem (0 at first) is drawn highlighted; the caller calls notifyDataSetChanged.
 */
public class SearchMoreAdapter extends BaseAdapter {

	private Context ctx;
	private String[] text;
	private int layout;
	/**
	 * The highlighted row, so the first row is highlighted until setSelectItem is called.
	 */
	private int position = 0;

	public SearchMoreAdapter(Context ctx, String[] text, int layout) {
		this(ctx, layout);
		this.text = text;
	}

	/**
	 * For lists whose texts come from beans: subclasses give getCount, getItem and getText.
	 */
	protected SearchMoreAdapter(Context ctx, int layout) {
		this.ctx = ctx;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		// text is null in the bean subclasses, so they must override getCount, getItem and
		// getText.
		return text.length;
	}

	@Override
	public Object getItem(int position) {
		return text[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The text shown in row position.
	 */
	protected String getText(int position) {
		return text[position];
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			// The caller's layout must hold More_list_lishi and Search_more_moreitem_txt.
			convertView = LayoutInflater.from(ctx).inflate(layout, parent, false);
			hold = new Holder();
			hold.layout = (LinearLayout) convertView.findViewById(R.id.More_list_lishi);
			hold.txt = (TextView) convertView.findViewById(R.id.Search_more_moreitem_txt);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		hold.txt.setText(getText(arg0));
		// Both branches set background and colour, so a recycled row never keeps another row's
		// highlight.
		if (arg0 == position) {
			hold.layout.setBackgroundResource(R.drawable.search_more_morelisttop_bkg);
			hold.txt.setTextColor(ctx.getResources().getColor(R.color.top_bg));
		} else {
			hold.layout.setBackgroundResource(R.drawable.my_list_txt_background);
			hold.txt.setTextColor(ctx.getResources().getColor(R.color.list_title));
		}
		return convertView;
	}

	/**
	 * Only stores the row, which shows at the next notifyDataSetChanged. An index outside the rows
	 * highlights none.
	 */
	public void setSelectItem(int i) {
		position = i;
	}

	private static class Holder {
		LinearLayout layout;
		TextView txt;
	}
}
