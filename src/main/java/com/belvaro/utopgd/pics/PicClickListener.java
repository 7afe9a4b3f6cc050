/*
 * Click listener that opens a new full-screen PicShowSign centered on the clicked view and loads
 * the list entry at index i into it.
 */
package com.belvaro.utopgd.pics;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import java.util.List;

public class PicClickListener implements View.OnClickListener {
	Context context;
	List<String> list;
	int i;

	public PicClickListener(Context context, List<String> list, int i) {
		this.context = context;
		this.list = list;
		this.i = i;
	}

	@Override
	public void onClick(View v) {
		PicShowSign showSign = new PicShowSign(context);
		showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
		// The entry is read at click time, and an index outside the list throws
		// IndexOutOfBoundsException.
		showSign.show(list.get(i));
	}
}
