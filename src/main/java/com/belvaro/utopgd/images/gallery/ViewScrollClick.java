/*
 * Holds the single-method callback that ViewScroll invokes when its image is tapped.
 */
package com.belvaro.utopgd.images.gallery;

public class ViewScrollClick {
	public interface OnClickListenerViewScroll {
		public void execute(String value);
	}
}
