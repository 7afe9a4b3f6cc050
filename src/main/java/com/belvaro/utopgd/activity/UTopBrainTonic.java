/*
 * Tabbed knowledge browser that keeps a horizontal strip of radio tabs, a ViewPager of
 * KnowledgeFragments and a sliding underline in step. Checking a tab loads that fragment's data,
 * animates the underline under it, switches the page and scrolls the strip. Swiping the pager
 * clicks the matching tab, which runs the same path. Each radio button's id is its index, so
 * checkedId serves as both fragment index and page index; cfArray and the fragment list must keep
 * the same length and order.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utopgd.adapter.BrainTonicPagerAdapter;
import com.belvaro.utopgd.fragment.KnowledgeFragment;
import com.belvaro.utopgd.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UTopBrainTonic extends FragmentActivity implements View.OnClickListener {
	/**
	 * Type codes handed to each KnowledgeFragment; each equals its tab's index in cfArray, e.g.
	 * TYPE_WATER 2 is the third tab "水电改造".
	 */
	private static final int TYPE_GUIDE = 0;
	private static final int TYPE_MAIN = 1;
	private static final int TYPE_WATER = 2;
	private static final int TYPE_LIGHNT = 3;
	private static final int TYPE_WALL = 4;
	private static final int TYPE_STONE = 5;
	private static final int TYPE_COM = 6;
	private ViewPager viewPager;
	private BrainTonicPagerAdapter tonicPagerAdapter;
	private RelativeLayout.LayoutParams lineParams;
	/**
	 * X position where the underline animation last ended; it is the start point of the next
	 * translation, so it must be updated after every tab change.
	 */
	private float mCurrentCheckedRadioLeft;
	private RadioGroup radioGroup;
	private View lineView;
	private HorizontalScrollView horizontalScrollView;
	private List<KnowledgeFragment> fragments = new ArrayList<KnowledgeFragment>();
	private String[] cfArray = { "装修指南", "主体设计", "水电改造", "灯具厨卫", "墙面地板", "木石工艺", "竣工验收" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.utop_braintonic);
		findView();
		initData();
	}

	@SuppressLint("InflateParams")
	private void initData() {
		int index = 0;
		for (String text : cfArray) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.utop_brt_radio, null);
			// Each tab is a quarter of the screen width, so about four tabs are visible and the
			// rest scroll horizontally.
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
					DrawInfo.getWidth() / 4,
					RadioGroup.LayoutParams.MATCH_PARENT, 17.0F);
			radioButton.setLayoutParams(lp);
			radioButton.setText(text);
			// Ids run 0 to 6 and are used directly as list and page indices in the checked-change
			// listener.
			radioButton.setId(index++);
			radioGroup.addView(radioButton);
		}
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		lineParams.width = DrawInfo.getWidth() / 8;
		lineView.setLayoutParams(lineParams);

		// The adapter is built over the still-empty list it shares; notifyDataSetChanged below
		// makes the pager see the seven fragments, and checking the first tab afterwards fires the
		// listener to load it.
		tonicPagerAdapter = new BrainTonicPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tonicPagerAdapter);
		fragments.add(new KnowledgeFragment(this, TYPE_GUIDE));
		fragments.add(new KnowledgeFragment(this, TYPE_MAIN));
		fragments.add(new KnowledgeFragment(this, TYPE_WATER));
		fragments.add(new KnowledgeFragment(this, TYPE_LIGHNT));
		fragments.add(new KnowledgeFragment(this, TYPE_WALL));
		fragments.add(new KnowledgeFragment(this, TYPE_STONE));
		fragments.add(new KnowledgeFragment(this, TYPE_COM));
		tonicPagerAdapter.notifyDataSetChanged();
		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	private void findView() {
		((TextView) findViewById(R.id.txt_title)).setText(getIntent()
				.getStringExtra("title"));
		findViewById(R.id.imgBack).setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// ViewPager clamps limits below 1 up to 1, so neighboring pages are still kept alive.
		viewPager.setOffscreenPageLimit(0);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		lineView = findViewById(R.id.line);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
	}

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Data is loaded every time a tab becomes checked, whether by tap or by swipe.
			fragments.get(checkedId).loadData();
			// 获取点击的RadioButton
			int checkedRadioButtonId = group.getCheckedRadioButtonId();
			RadioButton radio = (RadioButton) group
					.findViewById(checkedRadioButtonId);
			// 补间动画
			AnimationSet animationSet = new AnimationSet(true);
			// Slides from the previous end position to the new tab's centered offset; for width
			// 1080 and a tab whose left is 540, the line moves to 607.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, radio.getLeft()
							+ DrawInfo.getWidth() / 16, 0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			// The animation does not move the view's layout, so fillAfter is what keeps the line
			// under the chosen tab.
			animationSet.setFillAfter(true);
			animationSet.setDuration(300);

			lineView.startAnimation(animationSet); // 开始动画
			// onPageSelected then clicks this same radio button, but an already checked
			// RadioButton does not toggle, so onCheckedChanged is not re-entered.
			viewPager.setCurrentItem(checkedId); // 切换ViewPager,切换之后会执行
													// OnPageChangeListener
													// 的 onPageSelected
			mCurrentCheckedRadioLeft = radio.getLeft()
					+ DrawInfo.getWidth() / 16;
			// Brings the chosen tab to about 100 px from the left edge; targets below zero are
			// clamped by the scroll view.
			horizontalScrollView.smoothScrollTo(
					(int) mCurrentCheckedRadioLeft - 100, 0);
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// A swipe lands here; clicking the radio checks it and runs the full tab-change path
			// above.
			RadioButton radioButton = (RadioButton) radioGroup
					.getChildAt(position);
			// 此处调用performClick()后会执行RadioButton的监听器
			radioButton.performClick();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			this.finish();
			break;

		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		// Umeng needs this paired with onPause in every activity to time sessions.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
