/*
 * Builds one TextView tab per pager page in a horizontal LinearLayout and draws an indicator line
 * under the current tab. setViewPager puts the strip's own PageListener on the pager and builds
 * the tabs from the adapter. After that, pager callbacks update currentPosition and
 * currentPositionOffset, scroll the strip to keep the tab in view and trigger onDraw, which places
 * the line between the current tab and the next one. The style setters store a value and restyle
 * the tabs already built, so they work before or after setViewPager.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签条：每页一个标签（文字取自adapter的getPageTitle），平分宽度；
 * 点标签翻到该页，当前页下方画一条跟随滑动的指示线。
 * The strip listens to the pager itself; a listener given to setOnPageChangeListener receives the
 * pager's events through it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The indicator is opaque; the underline is black at alpha 0x1A, about 10 percent.
	 */
	private static final int INDICATOR_COLOR = 0xFFF93F25;
	private static final int UNDERLINE_COLOR = 0x1A000000;

	private final LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;

	/**
	 * Stays 0 until setViewPager builds the tabs, and onDraw draws nothing while it is 0.
	 */
	private int tabCount;
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int indicatorHeight;
	private final int underlineHeight;

	private int tabPadding;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Makes the tab container stretch to the strip's width, so the weighted tabs share the
		// full width.
		setFillViewport(true);
		// A ViewGroup skips onDraw unless this is cleared; without it the indicator would never be
		// drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		float density = getResources().getDisplayMetrics().density;
		// With density 2 the indicator is 4 px, the underline 2 px and the padding 24 px; text
		// uses scaledDensity, so it follows the user's font scale.
		indicatorHeight = (int) (2 * density);
		underlineHeight = (int) (1 * density);
		tabPadding = (int) (12 * density);
		tabTextSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
	}

	/** The pager must already have its adapter: one tab is made per page. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Any listener set earlier on the pager this way is replaced.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/** Left and right padding of each tab, in pixels. */
	public void setTabPaddingLeftRight(int paddingPx) {
		this.tabPadding = paddingPx;
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.tabTextColor = textColor;
		updateTabStyles();
	}

	/** Text size of the tabs, in pixels. */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A null page title gives an empty tab.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			final int position = i;
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the container.
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		// New tabs have default styling until this runs.
		updateTabStyles();
		currentPosition = pager.getCurrentItem();
		invalidate();
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			View v = tabsContainer.getChildAt(i);
			v.setPadding(tabPadding, 0, tabPadding, 0);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				// The size is given in pixels so it is not scaled a second time.
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTextColor(tabTextColor);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();
		// The position reported by the pager may have no tab, for example when the adapter's count
		// changed after the tabs were built.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		if (currentTab == null) {
			return;
		}
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between two pages the line slides from the current tab towards the next one.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// With offset 0.25, the current tab's left at 0 and the next tab's left at 200,
			// lineLeft is 50.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		rectPaint.setColor(UNDERLINE_COLOR);
		// Drawn after the indicator and across the container's full width, so it also covers the
		// part of the tabs scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
	}

	private void scrollToChild(int position, int offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Scrolls to an absolute position, so the tab's left edge plus the offset lands at the
			// strip's left edge.
			scrollTo(tab.getLeft() + offset, 0);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				// An offset of 0.5 on a 200 px tab scrolls 100 px past that tab's left edge, so
				// the strip follows the swipe.
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When scrolling stops, the strip snaps to the current page's tab.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Without a scroll (setCurrentItem with no animation) onPageScrolled may not come.
			currentPosition = position;
			currentPositionOffset = 0f;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}
	}
}
