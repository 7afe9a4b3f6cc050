/*
 * Binds house items to list rows: each row gets a name, a price, an icon chosen by the item's
 * name, a percentage label and a NumberProgressBar. The first time a position is bound, a
 * MyDownLoadThread task is queued on the adapter's fixed pool. That task steps a counter on a pool
 * thread and posts to a Handler, which moves the bar on the UI thread. threadMap, keyed by
 * position, makes each position's animation start only once for the life of the adapter; later
 * binds of that row just set the bar to its final value.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.MyHouseItem;
import com.belvaro.utopgd.numberprogressbar.NumberProgressBar;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdapterMyhouse extends BaseAdapter {
	List<MyHouseItem> data;
	ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	LayoutInflater inflater;

	public AdapterMyhouse(Context context, List<MyHouseItem> data) {
		this.data = data;
		// The context must be an Activity, or this cast throws.
		inflater = ((Activity) context).getLayoutInflater();
		// a fixed pool needs at least one thread
		pool = Executors.newFixedThreadPool(Math.max(1, this.getCount()));
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fades an image in the first time its URI finishes loading, and shows it without the fade on
	 * later loads.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so the record of faded-in URIs is shared by every adapter instance; entries are
		 * only ever added, so each URI fades once per process.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {

					FadeInBitmapDisplayer.animate(imageView, 300);

					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Sized in the constructor to the row count at that moment, with a minimum of one thread, so
	 * that many row animations can run at once; any further tasks wait in the pool's queue.
	 */
	private ExecutorService pool = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_myhouse, null);
			holder = new Holder();

			holder._imageView_house_ic = ((ImageView) convertView
					.findViewById(R.id.imageView_house_ic));
			holder._txt_name = ((TextView) convertView
					.findViewById(R.id.txt_name));
			holder._txt_price = ((TextView) convertView
					.findViewById(R.id.txt_price));
			holder._txt_bl = ((TextView) convertView.findViewById(R.id.txt_bl));
			
			holder._progressBar1 = ((NumberProgressBar) convertView.findViewById(R.id.numberbar1));
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MyHouseItem houseItem = (MyHouseItem) this.getItem(position);
		String text = houseItem.getName();
		holder._txt_name.setText(houseItem.getName());

		// Each group of names maps to one drawable; a name outside every group leaves whatever
		// background the recycled row view already had.
		if (text.equals("主卧") || text.equals("次卧") || text.equals("客卧")||text.equals("小孩卧房")|text.equals("老人卧房")) {
			holder._imageView_house_ic
					.setBackgroundResource(R.drawable.ic_ws2x);
		} else if (text.equals("客厅") || text.equals("餐厅")) {
			holder._imageView_house_ic
					.setBackgroundResource(R.drawable.ic_ct2x);
		} else if (text.equals("公共卫生间") || text.equals("主卧卫生间")
				|| text.equals("次卧卫生间")) {
			holder._imageView_house_ic
					.setBackgroundResource(R.drawable.ic_cs2x);
		} else if (text.equals("厅阳台") || text.equals("厨房阳台")
				|| text.equals("主卧阳台")) {
			holder._imageView_house_ic
					.setBackgroundResource(R.drawable.ic_yt2x);
		} else if (text.equals("厨房")) {
			holder._imageView_house_ic.setBackgroundResource(R.drawable.ic_cf2x);
		} else {
			if (text.equals("水电安装")) {
				holder._imageView_house_ic
						.setBackgroundResource(R.drawable.ic_shuidian2x);
			} else if (text.equals("综合其他")) {
				holder._imageView_house_ic
						.setBackgroundResource(R.drawable.ic_qita2x);
			} else if (text.equals("主材")) {
				holder._imageView_house_ic
						.setBackgroundResource(R.drawable.ic_zhucai2x);
			}
		}
		int bils = houseItem.getBili();
		// The last row shows the remainder, so the labels add up to 100: with others at 30, 25 and
		// 20, n is 75 and this row shows 25%. If the others reach 100 or more, it shows 1%.
		if (position == (this.data.size() - 1)) {
			int n = 0;
			for (int x = 0; x < (this.data.size() - 1); x++) {
				n += this.data.get(x).getBili();
			}
			if (n >= 100) {
				bils = 1;
			} else {
				bils = 100 - n;
			}
			holder._txt_bl
					.setText(new StringBuilder(String.valueOf(bils)).append("%")
							.toString());
		} else {
			holder._txt_bl
					.setText(new StringBuilder(String.valueOf(bils)).append("%")
							.toString());
		}

		// The bar jumps straight to the final value here; a newly started task then replays it
		// upward in steps of 2.
		holder._progressBar1.setProgress(bils);
		// The tag records which row this possibly recycled bar currently shows, so the handler can
		// skip stale updates.
		holder._progressBar1.setTag(position);
		// Only a position with no recorded task starts one, because start() stores the task in
		// threadMap before running it.
		if (!(threadMap.containsKey(position)) || (threadMap.get(position) == null)) {
			MyDownLoadThread down = new MyDownLoadThread(holder._progressBar1, bils, position,true);
			down.start();
		}
		holder._txt_price.setText(houseItem.getPrice());
		return convertView;
	}

	private class Holder {

		ImageView _imageView_house_ic;
		TextView _txt_name;
		TextView _txt_price;
		TextView _txt_bl;
		NumberProgressBar _progressBar1;
	}

	/**
	 * Maps a position to its animation task; it is written in start() and read in getView, both on
	 * the thread that binds rows.
	 */
	private HashMap<Integer, Thread> threadMap = new HashMap<Integer, Thread>();

	public class MyDownLoadThread extends Thread {

		private int max = 0;
		private int position = 0;
		private NumberProgressBar pBar;
		private int index = 0;
		private boolean isStart = false;

		public MyDownLoadThread(NumberProgressBar pr, int m, int i, boolean start) {
			this.pBar = pr;
			this.max = m;
			this.position = i;
			this.isStart = true;
		}

		/**
		 * Overrides Thread.start, so no new thread is spawned: the task registers itself, fixes
		 * the bar's scale at 0 to 100 and hands run() to the pool.
		 */
		public void start() {
			threadMap.put(this.position, this);
			pBar.setMax(100);
			pool.execute(this);
		}

		@Override
		public void run() {
			// Each step raises index by 2 every 100 ms until it reaches max. For max 25, index
			// goes 2, 4, … 24, 26, sending thirteen messages over about 1.3 s.
			while (index < max) {
				index += 2;
				if (isStart)
					handler.sendEmptyMessage(0);
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Created when the task is constructed inside getView, so this Handler is bound to the UI
		 * thread's looper, and handleMessage runs there rather than on the pool thread.
		 */
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Skips the update once the animation has finished, or once the bar has been
				// recycled to another position.
				if (isStart && Integer.valueOf(position).equals(pBar.getTag())) {
					// Caps the bar at max, because index can pass it: for max 25, the last step
					// gives 26 and the bar shows 25.
					if (index < max)
						pBar.setProgress(index);
					else
						pBar.setProgress(max);
					if (index >= max) {
						isStart = false;
					}
				}

			}
		};

	}

}
