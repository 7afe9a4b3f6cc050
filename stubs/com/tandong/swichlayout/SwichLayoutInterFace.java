/*
 * Working replacement of the SwitchLayout library (com.tandong.swichlayout, not served by any
 * registry): an activity that plays an enter animation when it opens and an exit animation when
 * it closes.
 */
package com.tandong.swichlayout;

public interface SwichLayoutInterFace {
	void setEnterSwichLayout();

	void setExitSwichLayout();
}
