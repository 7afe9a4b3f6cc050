/*
 * Shows a no-network message when a pull-to-refresh list is refreshed: after a short background
 * pause it shows a toast on the UI thread and ends the refresh indicator.
 */
package com.belvaro.utopgd.execclass;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 异步加载类
 *
 */
public class NotNetTask extends AsyncTask<Void, Void, String> {
	Context context;
	PullToRefreshListView pullToRefreshListView;

	public NotNetTask(Context context, PullToRefreshListView pullToRefreshListView) {
		this.context = context;
		this.pullToRefreshListView = pullToRefreshListView;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Simulates a background job.
		try {
			// Waits 200 ms off the UI thread; an interrupt only cuts the wait short, and the null
			// result is never used.
			Thread.sleep(200);
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// onPostExecute runs on the UI thread, so the toast and onRefreshComplete may touch views
		// here.
		Toast.makeText(context, "网络出错,请检查网络!", Toast.LENGTH_SHORT).show();
		pullToRefreshListView.onRefreshComplete();
		super.onPostExecute(result);
	}
}
