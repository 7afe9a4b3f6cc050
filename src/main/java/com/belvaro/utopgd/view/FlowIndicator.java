/*
 * Contract for an indicator that follows a ViewFlow's view switches and scroll offsets.
 */
package com.belvaro.utopgd.view;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    public void setViewFlow(ViewFlow view);
    
    public void onScrolled(int h, int v, int oldh, int oldv);

}
