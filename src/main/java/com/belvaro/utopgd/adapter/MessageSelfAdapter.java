/*
 * Binds each MsgBlock to a msg_item_self row. The row's three text views are found once, when the
 * row is inflated, and kept as a ViewHolder tag, so recycled rows skip the lookups.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.MsgBlock;

import java.util.List;

/**
 * "My messages" (order notices, FragmentSelfMsg): title, content and time of each notice.
 */
public class MessageSelfAdapter extends QTTBaseAdapter<MsgBlock> {

	public MessageSelfAdapter(Context context, List<MsgBlock> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_item_self, parent, false);
			holder = new ViewHolder();
			holder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.btn_msgDate = (TextView) convertView.findViewById(R.id.btn_msgDate);
			convertView.setTag(holder);
		} else {
			// A recycled row was made by this method, so its tag is always a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on each bind, so a recycled row keeps nothing from its earlier
		// message.
		MsgBlock msg = getItem(position);
		holder.txt_title.setText(msg.getMessageTitle());
		holder.txt_content.setText(msg.getContent());
		holder.btn_msgDate.setText(msg.getCreateTime());
		return convertView;
	}

	class ViewHolder {
		TextView txt_title;
		TextView txt_content;
		TextView btn_msgDate;
	}
}
