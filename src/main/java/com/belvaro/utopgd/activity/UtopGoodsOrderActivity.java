/*
 * Shows goods orders in two tabs, all orders and finished orders, each a GoodsOrderFragment held
 * in a ViewPager that is kept in step with a RadioGroup and an animated underline. Checking a
 * radio button loads that fragment's data, slides the underline and moves the pager. Swiping the
 * pager clicks the matching button, so both routes meet in the checked-change listener. currentTab
 * records which fragment receives order state changes from onActivityResult. A
 * RELOAD_GOODSORDER_INFO broadcast refreshes the first fragment; its receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.GoodsOrderFragment;
import com.belvaro.utopgd.fragment.UIFragment;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UtopGoodsOrderActivity extends FragmentActivity{
	private ViewPager viewPager;
	public List<UIFragment> fragments=new ArrayList<UIFragment>();
	private QTTFragmentPagerAdapter<UIFragment> adapter;
	private int leftPos;
	private RadioGroup radioGroup;
	private RelativeLayout.LayoutParams movingLineParams;
	private	View movingLine;
	/**
	 * One sixteenth of the DrawInfo width, computed once when the class loads; the underline is
	 * two pieces wide and its x is offset by three pieces, so a width of 1080 gives 67, a
	 * 134-pixel line and a 201 offset.
	 */
	private static int piceWidth = DrawInfo.getWidth() / 16;
	/**
	 * Start x of the next underline slide; the listener replaces it with leftPos after each
	 * switch.
	 */
	private int mCurrentCheckedRadioLeft = piceWidth*3;
	LoadCastReceiver receiver;
	private int currentTab = 0;
	private int scrrenWidth;
	private static final int ALL_ORDER_TYPE = 1;
	private static final int FINISHED_ORDER_TYPE = 2;
	public static final String RELOAD_GOODSORDER_INFO = "reload_goodsorder_info";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_order_list);
		UILApplication.logOperator.add(new TLog("进入商品订单.", "86", DoDate.getLocalTime()));
		findView();
		initData();
		receiver = new LoadCastReceiver();
		IntentFilter intentFilter = new IntentFilter(RELOAD_GOODSORDER_INFO);
		registerReceiver(receiver, intentFilter);
		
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
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		scrrenWidth = wm.getDefaultDisplay().getWidth();
	}
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The target fragment loads its data before the pager moves to it.
			int index=getIndexByRadioBtnId(checkedId);
			fragments.get(index).loadData();
			int radioBtnId = group.getCheckedRadioButtonId();  
			RadioButton rb = (RadioButton) group.findViewById(radioBtnId);  
			leftPos=rb.getLeft();
			if(radioBtnId == R.id.sectionrepaire){
				currentTab = 1;
				leftPos = rb.getLeft();
				// getLeft is 0 before the layout pass, as when initData checks this button during
				// onCreate, so half the screen width stands in for its position.
				if(leftPos == 0){
					leftPos = scrrenWidth/2;
				}
			}
			AnimationSet animationSet = new AnimationSet(true);
			TranslateAnimation translateAnimation = new TranslateAnimation(
				mCurrentCheckedRadioLeft,leftPos+piceWidth*3,0f,0f);
			animationSet.addAnimation(translateAnimation);  
			animationSet.setFillBefore(true);  
			animationSet.setFillAfter(true);  
			animationSet.setDuration(300);  
			movingLine.startAnimation(animationSet);
			// This fires onPageSelected, which clicks the already checked button; a checked
			// RadioButton ignores the click, so the listener does not run again.
			viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));
			mCurrentCheckedRadioLeft = leftPos;
		}
	};

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// Page position is used directly as the child index, so the group's children must be
			// the buttons in page order.
			RadioButton radioButton=(RadioButton)radioGroup.getChildAt(position);
			radioButton.performClick();
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	
	/**
	 * Unknown ids return 0 and leave currentTab unchanged.
	 */
	private int getIndexByRadioBtnId(int checkedId){
		int i=0;
		if(checkedId==R.id.sectionrefund){
			i=0;
			currentTab = 0;
		}else if(checkedId==R.id.sectionrepaire){
			i=1;
			currentTab = 1;
		}
		return i;
	}
	
	private void initData() {
		// The adapter wraps the list before the fragments are added, so notifyDataSetChanged is
		// needed once they are in.
		adapter=new QTTFragmentPagerAdapter<UIFragment>(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		fragments.add(new GoodsOrderFragment(this,ALL_ORDER_TYPE));
		fragments.add(new GoodsOrderFragment(this,FINISHED_ORDER_TYPE));
		adapter.notifyDataSetChanged();
		movingLineParams = (RelativeLayout.LayoutParams) movingLine.getLayoutParams();
		movingLineParams.width = piceWidth*2;
		movingLine.setLayoutParams(movingLineParams);
		// A missing extra defaults to all orders, and any value other than 1 opens the finished
		// tab; checking the button runs the listener, which loads that tab.
		int type = getIntent().getIntExtra("type", 1);
		if(type == ALL_ORDER_TYPE){
			//全部订单
			currentTab = 0;
			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
		}else{
			//已完成的订单
			currentTab = 1;
			((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The state defaults to 0 when absent, and the change goes to whichever fragment
		// currentTab names.
		if(resultCode == Activity.RESULT_OK && data != null){
			String orderId = data.getStringExtra("orderId");
			int stateId = data.getIntExtra("state", 0);
			String stateName = data.getStringExtra("stateName");
			fragments.get(currentTab).changeOrderState(stateId, stateName, orderId);
			
		}
	}
	public class LoadCastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the first fragment, all orders, is refreshed by the broadcast.
			if(fragments != null){
				((GoodsOrderFragment)fragments.get(0)).refresh();
			}
		}
		
	}
	public void onResume() {
		super.onResume();
    	// Umeng analytics session tracking, paired with onPause below.
    	MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
    	MobclickAgent.onPause(this);
	}
}
