package com.belvaro.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Base of the app's pull-to-refresh list (XListView): a list whose item clicks go to a listener
 * that is handed this view. Rows are laid out in one column by ListView; the position given to
 * the listener counts header rows too.
 */
public abstract class PLA_AdapterView<T extends Adapter> extends ListView {

	private OnItemClickListener mOnItemClickListener;

	/**
	 * Callback for a click on an item of a PLA_AdapterView.
	 */
	public interface OnItemClickListener {
		/**
		 * @param position the row's position in the list, header rows included
		 */
		void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id);
	}

	public PLA_AdapterView(Context context) {
		super(context);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PLA_AdapterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		boolean handled = super.performItemClick(view, position, id);
		if (mOnItemClickListener != null) {
			playSoundEffect(SoundEffectConstants.CLICK);
			mOnItemClickListener.onItemClick(this, view, position, id);
			return true;
		}
		return handled;
	}
}
