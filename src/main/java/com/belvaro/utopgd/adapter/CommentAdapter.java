/*
 * Shows at most five Comment rows, each with a name, content and date. When the comment has a
 * bitmap, it also shows a round-cropped avatar made by DoFile.toRoundBitmap.
 */
package com.belvaro.utopgd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.util.DoFile;

import java.util.List;

public class CommentAdapter extends QTTBaseAdapter<Comment> {

	@Override
	public int getCount() {
		// The count is capped at TOTAL: 8 comments give 5 rows, and 3 comments give 3 rows.
		return data.size() < TOTAL ? data.size() : TOTAL;
	}

	private static final int TOTAL = 5;

	public CommentAdapter(Context context, List<Comment> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_comment, parent,
					false);
			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.commentIcon);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.txt_content);
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Comment comment = data.get(position);
		// Only a non-null empty name is replaced by the fixed label; a null name is passed to
		// setText as it is.
		if (comment.getNickName() != null && comment.getNickName().equals("")) {
			viewHolder.txt_name.setText("匿名用户");
		} else {
			viewHolder.txt_name.setText(comment.getNickName());
		}
		viewHolder.textView.setText(comment.getObjectString());
		viewHolder.txt_date.setText(comment.getCreateDate());
		// The round crop is computed again on every bind rather than stored on the comment.
		if (comment.getBitmap() != null)
			viewHolder.imgView.setImageBitmap(DoFile.toRoundBitmap(comment
					.getBitmap()));
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		TextView txt_name;
		TextView txt_date;
		TextView textView;
	}
}
