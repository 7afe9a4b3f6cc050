/*
 * Three vertical drawer positions, visible only within this package.
 */
package com.belvaro.slidingdrawer;

enum DrawerState {
	Top, Center, Bottom
}
