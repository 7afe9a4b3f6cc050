/*
 * Shows two after-sales lists, refunds and repairs, as fragments in a ViewPager synced with a
 * two-button RadioGroup and a sliding underline. Checking a button loads that fragment's data,
 * slides the underline and switches the page. Swiping a page clicks the matching button, which
 * leads back into the same check listener. findView must run before initData, because initData
 * uses the views it finds. initData checks the first button only after both fragments exist, so
 * the first load runs against a complete list.
 */
package com.belvaro.utopgd.activity;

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
import com.belvaro.utopgd.fragment.GoodsRefundFragment;
import com.belvaro.utopgd.fragment.GoodsRepaireFragment;
import com.belvaro.utopgd.fragment.UIFragment;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 售后
 */
public class UtopGoodsRefundRepaire extends FragmentActivity {

	private View movingLine;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	/**
	 * Computed once, when the class loads, as a sixteenth of the screen width using integer
	 * division, e.g. 1080 px gives 67.
	 */
	private static int piceWidth = DrawInfo.getWidth() / 16;
	/**
	 * X position the next underline animation starts from; 3*piceWidth matches a button whose left
	 * edge is 0.
	 */
	private int mCurrentCheckedRadioLeft = piceWidth * 3;
    private RelativeLayout.LayoutParams movingLineParams;
	
	private List<UIFragment> fragments = new ArrayList<UIFragment>();
	private QTTFragmentPagerAdapter<UIFragment> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_refund_list);
		UILApplication.logOperator.add(new TLog("查看退款售后列表.","89",DoDate.getLocalTime()));
		findView();
		initData();
	}

	/**
	 * 查找视图
	 */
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
	 * 选中按钮改变事件
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// onCheckedChanged fires only when the selection really changes, so each switch loads
			// the fragment's data once.
			fragments.get(getIndexByRadioBtnId(checkedId)).loadData();
			int radioButtonId = group.getCheckedRadioButtonId();  
			RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
	        AnimationSet animationSet = new AnimationSet(true);
	        // Slides from the previous position to the button's left edge plus 3*piceWidth, e.g.
	        // left 540 with piceWidth 67 gives 741.
	        TranslateAnimation translateAnimation = new TranslateAnimation(  
	                mCurrentCheckedRadioLeft, rb.getLeft()+3*piceWidth, 0f, 0f);  
	        animationSet.addAnimation(translateAnimation);  
	        animationSet.setFillBefore(true);  
	        // TranslateAnimation does not move the view itself, so fillAfter is what keeps the
	        // underline drawn at its end position.
	        animationSet.setFillAfter(true);  
	        animationSet.setDuration(300); 
	        movingLine.startAnimation(animationSet);  
	        // This fires onPageSelected, which clicks the already-checked button. A checked
	        // RadioButton does not toggle off, so no second change event or loop follows.
	        viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));
	        mCurrentCheckedRadioLeft = rb.getLeft()+3*piceWidth; 
		}
	};

	
	/**
	 * Any id other than the two sections falls back to page 0.
	 */
	private int getIndexByRadioBtnId(int checkedId) {
		switch (checkedId) {
		case R.id.sectionrefund:
			return 0;
		case R.id.sectionrepaire:
			return 1;
		default:
			return 0;
		}
	}
	
	/**
	 * 页面显示改变事件
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Assumes the RadioGroup's children at positions 0 and 1 are radio buttons in the same
			// order as the pages.
			RadioButton radioButton = (RadioButton) radioGroup
					.getChildAt(position);
			radioButton.performClick();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * 初始化页面，并按屏幕宽度设置移动横线的宽度
	 */
	private void initData() {
		adapter = new QTTFragmentPagerAdapter<UIFragment>(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		// The fragments are added after setAdapter, and notifyDataSetChanged then tells the pager
		// that the page count has changed.
		fragments.add(new GoodsRefundFragment(this));
		fragments.add(new GoodsRepaireFragment(this));
		adapter.notifyDataSetChanged();
        movingLineParams = (RelativeLayout.LayoutParams) movingLine  
                .getLayoutParams();  
        // The underline is two sixteenths of the screen width wide.
        movingLineParams.width = 2*piceWidth;   
        movingLine.setLayoutParams(movingLineParams);  
		RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
		// Checking the first button triggers checkedChangeListener, which loads the refund page's
		// data and places the underline.
		radioButton.setChecked(true);
	}
	

	@Override  
	public void onResume() {  
	 super.onResume();  
	 // Umeng session tracking; MobclickAgent.onResume is paired with MobclickAgent.onPause in
	 // onPause below.
	 MobclickAgent.onResume(this);       
	}  
	
	@Override  
	public void onPause() {  
	 super.onPause();  
	 MobclickAgent.onPause(this);  
	}  
}
