/*
 * Shows two message lists in a ViewPager under a two-button RadioGroup, with an underline view
 * that slides to the checked button. The radio listener is the one path that loads a fragment's
 * data, animates the underline and moves the pager. A page swipe re-enters that path by clicking
 * the matching button. piceWidth, one sixteenth of the screen width, sizes the underline and
 * offsets its x position.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.FragmentMsgBase;
import com.belvaro.utopgd.fragment.FragmentSelfMsg;
import com.belvaro.utopgd.fragment.FragmentSysMsg;
import com.belvaro.utopgd.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UtopMsg extends FragmentActivity {

	private View movingLine;
	private ViewPager viewPager;
	private RadioGroup radioGroup;
	private RelativeLayout.LayoutParams movingLineParams;
	private QTTFragmentPagerAdapter<FragmentMsgBase> designerPagerAdapter;
	/**
	 * Computed once when the class loads. With a 1080-pixel-wide screen it is 67 by integer
	 * division, so the underline is 134 wide and offset by 201.
	 */
	private static int piceWidth = DrawInfo.getWidth() / 16;

	private List<FragmentMsgBase> fragments = new ArrayList<FragmentMsgBase>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_msg_list);
		findView();
		initData();
	}

	private void findView() {

		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(onPageChangeListener);
		movingLine = findViewById(R.id.movingLine);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	/**
	 * Maps a radio button id to its page position; any id other than the two sections falls back
	 * to page 0.
	 */
	private int getIndexByRadioBtnId(int id) {
		if (id == R.id.sectionSelf) {
			return 0;
		} else if (id == R.id.sectionSys) {
			return 1;
		}
		return 0;
	}

	/**
	 * Runs after findView, since it uses the pager, line and group found there. The first button
	 * is checked last, which fires checkedChangeListener so the first list loads and the underline
	 * moves to it.
	 */
	private void initData() {
		designerPagerAdapter = new QTTFragmentPagerAdapter<FragmentMsgBase>(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(designerPagerAdapter);

		fragments.add(new FragmentSelfMsg(this));
		fragments.add(new FragmentSysMsg(this));

		// Called because the two fragments are added to the list only after it was handed to the
		// adapter.
		designerPagerAdapter.notifyDataSetChanged();

		movingLineParams = (RelativeLayout.LayoutParams) movingLine
				.getLayoutParams();
		movingLineParams.width = piceWidth * 2;
		movingLine.setLayoutParams(movingLineParams);

		((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
	}

	// Current x position of the moving line, including its offset of 3 * piceWidth
	private int mCurrentCheckedRadioLeft = piceWidth * 3;

	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Data is loaded each time a tab is checked, not once at creation.
			FragmentMsgBase msg = fragments.get(getIndexByRadioBtnId(checkedId));
			msg.loadData();

			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
			AnimationSet animationSet = new AnimationSet(true);
			// Translates from the last stored x to the checked button's left edge plus 3 *
			// piceWidth. For a button at x 540 with piceWidth 67, the target is 741.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, rb.getLeft() + 3 * piceWidth,
					0f, 0f);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			// Keeps the underline drawn at its end position, since its layout position itself is
			// never changed.
			animationSet.setFillAfter(true);
			animationSet.setDuration(300);
			movingLine.startAnimation(animationSet);
			viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));
			// Stored so the next animation starts where this one ended.
			mCurrentCheckedRadioLeft = rb.getLeft() + 3 * piceWidth;

		}
	};
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			RadioButton radioButton = (RadioButton) radioGroup
					.getChildAt(position);
			// performClick checks the button, which runs checkedChangeListener and so keeps the
			// tabs, underline and loaded data in step with swipes.
			radioButton.performClick();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
