package com.belvaro.utopgd.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：ViewPager显示图片地址列表，每3秒翻到下一张，循环不止；下方圆点标出当前图片。
 * The pager runs over the list many times over, so the position given to onImageClick can pass the
 * list end: the caller takes it modulo the list size. A finger on the banner pauses the cycle.
 */
public class ImageCycleView extends LinearLayout {

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final long CYCLE_DELAY = 3000;
	/**
	 * The pager holds the list this many times over; a larger count would overflow the pager's
	 * scroll position in pixels.
	 */
	private static final int ROUNDS = 1000;

	private ViewPager mAdvPager;
	private LinearLayout mGroup;
	private ImageView[] mDots;
	private List<String> mImageUrlList = new ArrayList<String>();
	private ImageCycleViewListener mListener;

	private final Handler mHandler = new Handler();
	private final Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			// With one image or none the cycle stops and is not re-posted.
			if (mImageUrlList.size() > 1) {
				mAdvPager.setCurrentItem(mAdvPager.getCurrentItem() + 1);
				// Re-posts itself, so one post keeps the cycle running until removed.
				mHandler.postDelayed(mImageTimerTask, CYCLE_DELAY);
			}
		}
	};

	public ImageCycleView(Context context) {
		super(context);
		init(context);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		mGroup = (LinearLayout) findViewById(R.id.viewGroup);
		mAdvPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/**
	 * Shows the given image addresses, from the first one, and starts the cycle. A later call
	 * replaces the images shown.
	 */
	public void setImageResources(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {
		// Copied, so later changes to the caller's list do not change the pager's count.
		mImageUrlList = new ArrayList<String>(imageUrlList);
		mListener = imageCycleViewListener;
		int size = mImageUrlList.size();
		mGroup.removeAllViews();
		mDots = new ImageView[size];
		// 8 dp dots, with half a dot of margin on each side.
		int dotSize = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < size; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
			lp.leftMargin = lp.rightMargin = dotSize / 2;
			dot.setLayoutParams(lp);
			mDots[i] = dot;
			mGroup.addView(dot);
		}
		// A new adapter makes the pager rebuild its pages from the new list.
		mAdvPager.setAdapter(new ImageCycleAdapter());
		// Starts in the middle round, so the user can also page backwards.
		int start = size > 1 ? size * (ROUNDS / 2) : 0;
		// Example: 4 images give 4000 pages, starting at page 2000, which is image 0; false jumps
		// there without a scroll animation.
		mAdvPager.setCurrentItem(start, false);
		showDot(start);
		startImageTimerTask();
	}

	private void showDot(int position) {
		if (mDots == null || mDots.length == 0) {
			return;
		}
		// Pager position modulo image count: position 2005 with 4 images lights dot 1.
		int current = position % mDots.length;
		for (int i = 0; i < mDots.length; i++) {
			mDots[i].setImageResource(i == current ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
		}
	}

	private void startImageTimerTask() {
		// Removed first, so a repeated start never leaves two timers posting.
		stopImageTimerTask();
		if (mImageUrlList.size() > 1) {
			mHandler.postDelayed(mImageTimerTask, CYCLE_DELAY);
		}
	}

	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Done in dispatch, not onTouchEvent, so the pause also happens when the pager
			// consumes the touch.
			stopImageTimerTask();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startImageTimerTask();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the handler posting into a view that has left the window.
		stopImageTimerTask();
		super.onDetachedFromWindow();
	}

	/**
	 * 轮播图片点击监听
	 */
	public static interface ImageCycleViewListener {

		/**
		 * @param position pager position; take it modulo the list size for the image index
		 */
		public void onImageClick(int position, View imageView);
	}

	private class ImageCycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			int size = mImageUrlList.size();
			// One image gives one page and no cycling; an empty list gives no page.
			return size > 1 ? size * ROUNDS : size;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Each page's key object is its ImageView itself.
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(position, v);
					}
				}
			});
			ImageLoaderHelper.getInstance().displayImage(
					mImageUrlList.get(position % mImageUrlList.size()), imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
