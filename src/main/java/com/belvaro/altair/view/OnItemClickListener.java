/*
 * Callback whose one method receives a clicked item's int position.
 */
package com.belvaro.altair.view;

public interface OnItemClickListener {
	public void onclick(int pos);
}
