/*
 * Builds a city list with two row types, city rows and group header rows, and keeps header
 * positions in a sorted set. Callers must append in order: addSeparatorItem before each group's
 * cities, then addItem or addAll for the cities, because a header's position is recorded as the
 * list index at the moment it is added. As a SectionIndexer, it maps a section character to the
 * first city whose uppercased acronym starts with it. A special case sends '热' straight to
 * position 0.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.City;

import java.util.List;
import java.util.TreeSet;

public class CityListAdapter extends QTTBaseAdapter<City> implements SectionIndexer{

	public static final int TYPE_ITEM = 0;
	public static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_COUNT = 2;
	
	/**
	 * Holds the data indexes that are headers; the TreeSet keeps them sorted, so first() and
	 * last() give the earliest and the latest header.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	public CityListAdapter(Context context, List<City> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is decided first because the layout and the holder field differ by type, and a
		// view type count of 2 lets the list recycle only views of the same type.
		int type = getItemViewType(position);
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = inflater.inflate(R.layout.utop_city_child, parent,false);
				viewHolder.childTxt = (TextView) convertView.findViewById(R.id.city_child);
				convertView.setTag(viewHolder);
				break;
			case TYPE_SEPARATOR:
				convertView = inflater.inflate(R.layout.utop_city_group, parent,false);
				viewHolder.groupTxt = (TextView) convertView.findViewById(R.id.city_group);
				convertView.setTag(viewHolder);
				break;
			}
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		City city = data.get(position);
		switch (type) {
		case TYPE_ITEM:
			viewHolder.childTxt.setText(city.getCityName());
			break;
		case TYPE_SEPARATOR:
			viewHolder.groupTxt.setText(city.getGroupName());
			break;
		}
		
		return convertView;
	}
	
	public void addItem(final City item){
		data.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final City item){
		// A header is added only when no header exists yet or its group name differs from the
		// latest header's. For example, adding headers "A", "A", "B" records two headers.
		if (mSeparatorsSet.isEmpty() || !getLastSeparator().getGroupName().equals(item.getGroupName())){
			data.add(item);
			// save separator's postion
			mSeparatorsSet.add(data.size() - 1);
			
			notifyDataSetChanged();
		}
	}
	
	public City getLastSeparator(){
		// TreeSet.last() throws NoSuchElementException on an empty set, which is why
		// addSeparatorItem checks isEmpty first.
		return data.get(mSeparatorsSet.last());
	}
	
	public void addAll(List<City> citys){
		data.addAll(citys);
		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position) {
		// For example, with headers at 0 and 5, positions 0 and 5 are TYPE_SEPARATOR and all
		// others are TYPE_ITEM.
		return mSeparatorsSet.contains(position)?TYPE_SEPARATOR:TYPE_ITEM;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * If the first header's group name equals "热门", this returns the first index from 1 on that
	 * has a non-empty group name, so letter searches skip that top group. Otherwise it returns 0.
	 */
	private int getLetterStartPosition(){
		int start = 0;
		if (mSeparatorsSet.isEmpty())
			start = 0;
		else{
			City group = data.get(mSeparatorsSet.first()); 
			if ("热门".equals(group.getGroupName())){
				for (int i = 1; i < getCount(); i++){
					if (!TextUtils.isEmpty(data.get(i).getGroupName())){
						start = i;
						break;
					}
				}
			}
		}
		return start;
	}
	
	@Override
	public int getPositionForSection(int section) {
		// The section is compared as a character code, so a caller passes the letter as an int.
		if (section == '热'){
			return 0;
		}
		// Rows with an empty acronym are skipped, and -1 is returned when no city matches.
		for (int i = getLetterStartPosition(); i < getCount(); i++) {
            String sortStr = data.get(i).getCityAcronym();
            if (TextUtils.isEmpty(sortStr)){
            	continue;
            }
            // Uppercasing lets an acronym starting with 'b' match section 'B'.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// This returns the character code of the acronym's first character, the same form that
		// getPositionForSection takes.
		return data.get(position).getCityAcronym().charAt(0);
	}
	
	private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
	
	class ViewHolder{
		TextView groupTxt;
		TextView childTxt;
	}

}
