/*
 * Binds each AddressInfo in the inherited list to an address_list_item row showing receiver name,
 * phone, zip code, one combined address string and a select button. The flag given at construction
 * decides whether the button shows on every row or only on the default address. The click listener
 * comes from outside through setOnClickListener and should be set before rows are built, because
 * getView attaches whichever listener is current. The button's tag carries the row position so
 * that listener can tell rows apart. getView also writes to the model: a default address is forced
 * to checked, and the button background follows the checked state.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.AddressInfo;

import java.util.List;

public class AddressAdapter extends QTTBaseAdapter<AddressInfo> {

	/**
	 * When true, only rows whose default flag is 1 show the select button; when false, every row
	 * shows it.
	 */
	private boolean mFlag;
	public AddressAdapter(Context context, List<AddressInfo> data,boolean flag) {
		super(context, data);
		mFlag = flag;
	}

	View.OnClickListener mCheckClickListener;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.address_list_item, parent,false);
			viewHolder.mCheckButton = (Button) convertView.findViewById(R.id.selectbutton);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
			viewHolder.mCode = (TextView) convertView.findViewById(R.id.zipcode);
			viewHolder.mNumber = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The tag is reset on every bind, so a recycled view reports the position it now shows
		// rather than its earlier one.
		viewHolder.mCheckButton.setTag(position);
		AddressInfo info = data.get(position);
		viewHolder.mName.setText(String.format(context.getString(R.string.receiver_name_value), info.getBuyerName()));
		viewHolder.mNumber.setText(info.getBuyerPhone());
		viewHolder.mCode.setText(String.format(context.getString(R.string.zip_value), info.getZipCode()));
		// Province, city, area and street are joined with no separator before being placed into
		// the formatted address string.
		viewHolder.mAddress.setText(String.format(context.getString(R.string.address_value),
				info.getProvinceName() + info.getCityName() + info.getAreaName() + info.getAddress()));
		viewHolder.mCheckButton.setOnClickListener(mCheckClickListener);
		Log.e("AddressAdapter", "mFlag====="+mFlag);
		if(mFlag){
			if(info.getDefaultFlag()==1){
				info.setChecked(true);
				viewHolder.mCheckButton.setVisibility(View.VISIBLE);
			}else{
				viewHolder.mCheckButton.setVisibility(View.INVISIBLE);
			}
		}else{
			viewHolder.mCheckButton.setVisibility(View.VISIBLE);
		}
		
		// This repeats outside the flag branch so that the default address ends up checked in both
		// modes.
		if(info.getDefaultFlag()==1){
			info.setChecked(true);
		}
		
		if(info.getIsChecked()){
			viewHolder.mCheckButton.setBackgroundResource(R.drawable.ic_xuanze);
		}else{
			data.get(position).setChecked(false);
			viewHolder.mCheckButton.setBackgroundResource(R.drawable.ic_xuanze_nor);
		}

		return convertView;
	}
	
	public void setOnClickListener(View.OnClickListener clickListener){
		mCheckClickListener = clickListener;
	}
	
	class ViewHolder{
		Button mCheckButton;
		TextView mName;
		TextView mAddress;
		TextView mCode;
		TextView mNumber;
	}

}
