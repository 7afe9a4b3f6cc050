/*
 * Callback pair a listener implements to hear when a fold starts and when it ends.
 */
package com.belvaro.utopgd.folding.listener;

public interface OnFoldListener {
	
	void onStartFold();


	void onEndFold();
}
