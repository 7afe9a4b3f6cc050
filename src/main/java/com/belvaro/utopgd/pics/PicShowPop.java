/*
 * Full-screen popup that pages through a list of image addresses with a ViewPager, one inflated
 * page per entry, and marks the current page with indicator dots in starLayer. The constructor
 * sizes the arrays from the list; init then configures the popup, findView hides surplus dots, and
 * initData builds the pages, attaches the adapter and jumps to the starting index. Tapping any
 * page dismisses the popup.
 */
package com.belvaro.utopgd.pics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopgd.activity.R;

import java.util.List;

public class PicShowPop extends PopupWindow implements View.OnClickListener {
	private Context context;
	private int currentIndex;
	private int NUM = 3;
	private View mView,views[] = null;
	private List<String> list;
	private ViewPager viewPager;
	private MyViewPagerAdapter pagerAdapter;
	private LinearLayout starLayer;
	private Drawable[] drawables = null;
	Bitmap bitmap = null;

	public PicShowPop(Context context, List<String> list, int currentIndex) {
		this.context = context;
		this.list = list;
		this.currentIndex = currentIndex;
		// NUM must take the list size before the arrays are allocated and init runs, because the
		// dot loops and the page count depend on it; an empty list gives no pages and hides every
		// dot.
		this.NUM = list.size();
		views = new View[NUM];
		drawables = new Drawable[NUM];
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mView = inflater.inflate(R.layout.layout_belvaro, null);
		setAnimationStyle(R.style.ModePopupAnimation);
		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// findView must run first because initData needs viewPager.
		findView();
		initData();
	}

	private void findView() {
		viewPager = (ViewPager) mView.findViewById(R.id.viewPager);
		starLayer = (LinearLayout) mView.findViewById(R.id.starLayer);
		setStarLayer();
	}

	private void initData() {
		for (int i = 0; i < list.size(); i++) {
			// displayImage loads each image in the background after the popup is built. When a
			// load fails, the page keeps the layout's default image.
			views[i] = LayoutInflater.from(context).inflate(R.layout.utop_show_pic, null);
			views[i].setOnClickListener(this);
			ImageView ic_ls = (ImageView) views[i].findViewById(R.id.ic_ls);
			ImageLoader.getInstance().displayImage(list.get(i), ic_ls);
		}

		pagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(changeListener);
		// ViewPager clamps an out-of-range currentIndex to the nearest valid page.
		viewPager.setCurrentItem(currentIndex);
	}

	// Listen
	private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			changeStarImg(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void changeStarImg(int position) {
		// Bounding by both NUM and the child count keeps the loop inside the layout's dots; with
		// three images and position 1, dot 1 gets the selected drawable and dots 0 and 2 the
		// normal one.
		for (int i = 0; i < NUM && i < starLayer.getChildCount(); i++) {
			((ImageView) starLayer.getChildAt(i)).setImageDrawable(context
					.getResources()
					.getDrawable(i == position ? R.drawable.dian_y2x : R.drawable.dian_y_nor2x));
		}
	}

	private void setStarLayer() {
		for (int i = 0; i < starLayer.getChildCount(); i++) {
			// Dots at index NUM and above are hidden; with two images, every dot from index 2 on
			// is set GONE.
			if (i > NUM - 1) {
				((ImageView) starLayer.getChildAt(i)).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every page view registers this listener, so a tap on any page closes the popup.
		dismiss();
	}

	class MyViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The count is fixed at the list size seen in the constructor, so later changes to the
			// list are not reflected.
			return views.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views[position]);
			// Each page view is its own key, which is what isViewFromObject compares.
			return views[position];
		}

		@Override
		public int getItemPosition(Object object) {
			// The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the
			// existing pages.
			return super.getItemPosition(object);
		}
	}

}
