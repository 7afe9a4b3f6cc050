/*
 * Callback told the current progress and its maximum on each change.
 */
package com.belvaro.utopgd.numberprogressbar;

public interface OnProgressBarListener {
	public void onProgressChange(int current, int max);
}
