/*
 * A BELVAROFrame built from the layout_emptyview layout, with no behaviour added.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;

public class EmptyView extends BELVAROFrame {

	public EmptyView(Context context) {
		super(context, R.layout.layout_emptyview);
	}
}
