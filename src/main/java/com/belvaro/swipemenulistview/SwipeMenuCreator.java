/*
 * Declares a single callback that is handed a SwipeMenu and returns nothing, so it can act only
 * through that menu.
 */
package com.belvaro.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
