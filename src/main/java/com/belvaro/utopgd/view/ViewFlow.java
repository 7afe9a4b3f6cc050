/*
 * Lays adapter pages side by side, one view width apart, and moves between them by scrolling this
 * view. Adapter changes reach reloadViews through the registered observer, which recycles every
 * kept page and asks the adapter again around mCurrentIndex. A horizontal drag is claimed in
 * onInterceptTouchEvent, followed in onTouchEvent, and on release handed to snapToScreen, which
 * starts the Scroller and records mNextScreen. Each frame, computeScroll moves the view; once the
 * Scroller finishes, it commits the new index, loads the pages around it and notifies the
 * indicator and the listener.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向翻页的图片组：adapter的每一项占满一屏宽，手指左右滑动或快速拨动翻到相邻一页，松手后对齐到整页。
 * Page i sits at x = i * width and the view scrolls to the current page, so the scroll offsets
 * given to the FlowIndicator are page index times width. Only the current page and SIDE_BUFFER
 * pages on each side are kept as children; the others are recycled as convert views.
 * notifyDataSetChanged on the adapter rebuilds the pages in place.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SIDE_BUFFER = 2;
	/**
	 * Fling threshold in pixels per second, the units requested from the VelocityTracker in
	 * onTouchEvent.
	 */
	private static final int SNAP_VELOCITY = 1000;
	/**
	 * Marks that no snap is pending for computeScroll to commit.
	 */
	private static final int INVALID_SCREEN = -1;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private Adapter mAdapter;
	/**
	 * Maps an adapter position to its attached page view; holds only the pages near the current
	 * one.
	 */
	private final SparseArray<View> mLoadedViews = new SparseArray<View>();
	/**
	 * Detached pages offered back to the adapter as convert views, taken from the end of the list.
	 */
	private final List<View> mRecycledViews = new ArrayList<View>();
	private int mCurrentIndex = 0;
	private int mNextScreen = INVALID_SCREEN;
	/**
	 * Makes the next layout jump the scroll to the current page without animation; set after every
	 * reload or selection.
	 */
	private boolean mScrollToCurrent = true;
	/**
	 * Width at the last layout; a different width also forces the jump, because page offsets are
	 * multiples of it.
	 */
	private int mLastWidth = -1;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchState = TOUCH_STATE_REST;
	private float mLastMotionX;
	private float mDownX, mDownY;
	private int mTouchSlop;
	private int mMaximumVelocity;

	private FlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadViews();
		}

		@Override
		public void onInvalidated() {
			reloadViews();
		}
	};

	/**
	 * Receives the page shown after a switch and its adapter position.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	/**
	 * Attaches the page indicator of the layout. A view that is not a FlowIndicator has nothing to
	 * follow and is left as it is.
	 */
	public void setFlowView(View flowView) {
		if (flowView instanceof FlowIndicator) {
			mIndicator = (FlowIndicator) flowView;
			mIndicator.setViewFlow(this);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			// The old adapter must stop calling reloadViews before the new one is attached.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		mCurrentIndex = 0;
		// Old pages are dropped rather than recycled, and the recycle list is cleared, so views of
		// the old adapter never reach the new one as convert views.
		removeAllLoaded();
		mRecycledViews.clear();
		reloadViews();
	}

	@Override
	public View getSelectedView() {
		return mLoadedViews.get(mCurrentIndex);
	}

	@Override
	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		// Clamped into range: position 7 with 5 items selects index 4, and a negative position
		// selects 0.
		mCurrentIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		loadViewsAround();
		mScrollToCurrent = true;
		requestLayout();
		notifySwitched();
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** Rebuilds every kept page from the adapter, keeping the current position when it still exists. */
	private void reloadViews() {
		mScroller.forceFinished(true);
		mNextScreen = INVALID_SCREEN;
		int count = getCount();
		// With an empty adapter, count - 1 is -1, so the index becomes 0; loadViewsAround then
		// loads nothing and asks no adapter for a view, even a null one.
		mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
		// Every page is recycled, since any of them may now show different data.
		for (int i = 0; i < mLoadedViews.size(); i++) {
			View v = mLoadedViews.valueAt(i);
			removeViewInLayout(v);
			mRecycledViews.add(v);
		}
		mLoadedViews.clear();
		loadViewsAround();
		mScrollToCurrent = true;
		requestLayout();
		invalidate();
	}

	private void removeAllLoaded() {
		for (int i = 0; i < mLoadedViews.size(); i++) {
			removeViewInLayout(mLoadedViews.valueAt(i));
		}
		mLoadedViews.clear();
	}

	/** Keeps the pages current-SIDE_BUFFER .. current+SIDE_BUFFER, recycling the others. */
	private void loadViewsAround() {
		int count = getCount();
		// Example: current 1 of 10 items keeps pages 0 through 3; current 9 keeps pages 7 through
		// 9.
		int first = Math.max(0, mCurrentIndex - SIDE_BUFFER);
		int last = Math.min(count - 1, mCurrentIndex + SIDE_BUFFER);
		// Walks backwards because removeAt shifts the later entries down.
		for (int i = mLoadedViews.size() - 1; i >= 0; i--) {
			int index = mLoadedViews.keyAt(i);
			if (index < first || index > last) {
				View v = mLoadedViews.valueAt(i);
				removeViewInLayout(v);
				mRecycledViews.add(v);
				mLoadedViews.removeAt(i);
			}
		}
		for (int index = first; index <= last; index++) {
			if (mLoadedViews.get(index) == null) {
				View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
				// Only positions first through last reach here, so getView is never asked for an
				// out-of-range index.
				View child = mAdapter.getView(index, convertView, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Added without a layout request per child; the single requestLayout below covers
				// them all.
				addViewInLayout(child, -1, lp, true);
				mLoadedViews.put(index, child);
			}
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Every page is measured exactly as wide as this view, so the left edge of page i at i *
		// width lines up with the scroll offsets.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxChildHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			int childHeightSpec;
			// A fixed height is passed to every page; otherwise a page's own fixed height is used,
			// and failing that it measures freely.
			if (heightMode == MeasureSpec.EXACTLY) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
			} else if (lp != null && lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
		}
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// When wrapping, the tallest kept page decides the height, capped at the parent's
			// limit.
			height = Math.min(maxChildHeight, heightSize);
		} else {
			height = maxChildHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < mLoadedViews.size(); i++) {
			int index = mLoadedViews.keyAt(i);
			View child = mLoadedViews.valueAt(i);
			// Example: width 480 puts page 2 at x 960; slots of pages that are not loaded stay
			// empty.
			int left = index * width;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (mScrollToCurrent || width != mLastWidth) {
			mScrollToCurrent = false;
			mLastWidth = width;
			// Uses scrollTo rather than the Scroller, so a reload or resize lands on the page at
			// once.
			scrollTo(mCurrentIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With no pages there is nothing to drag, so the children keep every touch.
		if (getCount() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			// A touch during a running snap claims the gesture at once, so the page can be caught
			// mid-flight.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				startScrollIfHorizontal(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		// Once this returns true, later events of the gesture come to onTouchEvent instead of the
		// children.
		return mTouchState == TOUCH_STATE_SCROLLING;
	}

	private void startScrollIfHorizontal(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// A drag becomes a page scroll only after it passes the touch slop and is more horizontal
		// than vertical.
		if (dx > mTouchSlop && dx > dy) {
			mTouchState = TOUCH_STATE_SCROLLING;
			// Restarting from here keeps the first scroll step from jumping by the slop distance.
			mLastMotionX = ev.getX();
			// Keeps an enclosing ScrollView from taking the horizontal drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// As in onInterceptTouchEvent, a running snap claims the gesture. It is then aborted,
			// but mNextScreen stays set, so the next computeScroll still commits that page.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mDownX = mLastMotionX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState != TOUCH_STATE_SCROLLING) {
				startScrollIfHorizontal(ev);
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// A finger moving left gives a positive delta and scrolls toward later pages.
				int deltaX = (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				// Example: 3 pages 480 wide allow scrolls from 0 to 960, so the drag cannot pass
				// the first or last page.
				int maxScroll = (getCount() - 1) * getWidth();
				int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(target, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Units of 1000 give pixels per second, capped at the system's maximum fling
				// speed.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				int velocityX = (int) mVelocityTracker.getXVelocity();
				// A fast fling to the right (positive velocity) goes back one page and a fast
				// fling to the left goes forward one, however little was dragged. Slower releases
				// snap to the nearest page.
				if (velocityX > SNAP_VELOCITY && mCurrentIndex > 0) {
					snapToScreen(mCurrentIndex - 1);
				} else if (velocityX < -SNAP_VELOCITY && mCurrentIndex < getCount() - 1) {
					snapToScreen(mCurrentIndex + 1);
				} else {
					snapToDestination();
				}
			}
			// The tracker is released after every up or cancel and obtained again on the next
			// event.
			releaseTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				snapToDestination();
			}
			releaseTracker();
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}

	private void releaseTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		// Before the first layout the width is 0, and integer division by it would throw.
		if (width == 0) {
			return;
		}
		// Rounds to the nearest page: width 480 and scroll 700 give (700 + 240) / 480 = 1, while
		// scroll 730 gives 2.
		snapToScreen((getScrollX() + width / 2) / width);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getCount() - 1));
		// Remembered so that computeScroll commits the index only after the animation ends.
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel of distance, so a full 480 px page takes 960 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs while drawing; each step scrolls to the Scroller's position and asks for another
		// frame.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int previous = mCurrentIndex;
			mCurrentIndex = Math.max(0, Math.min(mNextScreen, getCount() - 1));
			mNextScreen = INVALID_SCREEN;
			// Snapping back to the same page changes nothing and sends no notice.
			if (previous != mCurrentIndex) {
				loadViewsAround();
				notifySwitched();
			}
		}
	}

	private void notifySwitched() {
		View current = getSelectedView();
		if (mIndicator != null) {
			// The indicator is told before the listener.
			mIndicator.onSwitched(current, mCurrentIndex);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(current, mCurrentIndex);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// Forwards every scroll change, drags and snaps alike, so the indicator can follow
			// between pages.
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}
}
