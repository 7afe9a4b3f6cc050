/*
 * Wraps the goods_car_list_empty layout in a BELVAROFrame built from the given Context.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;

public class GoodsCarEmptyView extends BELVAROFrame {

	public GoodsCarEmptyView(Context context) {
		super(context, R.layout.goods_car_list_empty);
	}
}
