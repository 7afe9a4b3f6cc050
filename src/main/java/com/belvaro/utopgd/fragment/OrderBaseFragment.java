/*
 * Abstract support-library Fragment that obliges subclasses to implement loadData and
 * changeOrderState(int).
 */
package com.belvaro.utopgd.fragment;

import android.support.v4.app.Fragment;

public abstract class OrderBaseFragment extends Fragment{
    public abstract void loadData();
    public abstract void changeOrderState(int position);
}
