package com.belvaro.utopgd.execclass;

import android.content.Context;

import com.belvaro.utopgd.adapter.CommentAdapter;
import com.belvaro.utopgd.model.Comment;

import java.util.List;

/**
 * The full comment list (UTopComments): CommentAdapter's rows, without its limit of five.
 */
public class ImageAdapterComment extends CommentAdapter {

	public ImageAdapterComment(Context context, List<Comment> data) {
		super(context, data);
	}

	@Override
	public int getCount() {
		// One row for every entry of data. data must not be null.
		return data.size();
	}
}
