/*
 * Hosts four RenderingsFragment pages in a ViewPager, one per type constant, tied to a RadioGroup
 * and a sliding underline. Swiping a page clicks the matching radio button, and checking a button
 * loads that fragment, animates the underline and moves the pager, so both paths meet in tabMove.
 * A title-bar button opens a StylePopupWindow listing the style filters built in
 * initAdminAreasBean. Choosing a different style stores its code in renderingsId, resets each
 * fragment's paging and data and reloads only the visible page, while the other pages reload when
 * their tab is selected. Umeng analytics is notified on resume and pause.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.circlemenu.StylePopupWindow;
import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.RenderingsFragment;
import com.belvaro.utopgd.model.AdminAreasBean;
import com.belvaro.utopgd.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UTopRenderings extends FragmentActivity implements View.OnClickListener {
	/**
	 * The four types are given to the fragments in this order, so pager index equals type minus
	 * one.
	 */
	private static final int TYPE_ALL = 1;
	private static final int TYPE_HOT = 2;
	private static final int TYPE_CITY = 3;
	private static final int TYPE_PAINT = 4;
    /**
     * Left edge of the last checked radio button, used as the start of the next underline
     * animation; 0 before the first check.
     */
    private float mCurrentCheckedRadioLeft;
    private RelativeLayout mrelativeLayoutTitle;
    private ImageView mimageView_back;
    private Button _btn_fg;
    private TextView _txt_title;
    private View movingLine;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private RelativeLayout.LayoutParams movingLineParams;
    private QTTFragmentPagerAdapter<RenderingsFragment> designerPagerAdapter;
    /**
     * One sixteenth of the screen width with integer division: a 1080 px screen gives 67.
     */
    private int piceWidth = DrawInfo.getWidth() / 16;
    /**
     * The pager adapter receives this same list, so fragments added after setAdapter appear once
     * notifyDataSetChanged is called.
     */
    public List<RenderingsFragment> fragments = new ArrayList<RenderingsFragment>();
    /**
     * Created on the first filter tap and reused afterwards.
     */
    StylePopupWindow cityPopupWindow;
    /**
     * Filter entries whose order matches the popup's row positions.
     */
    List<AdminAreasBean> listVillageOfCity;
    AdminAreasBean adminAreasBean;
    boolean isFrist = true;
    /**
     * The initial "-1" equals the first filter entry's code, so picking that entry first triggers
     * no reset.
     */
    public String renderingsId = "-1";	/* -1:无筛选,1:现代简约  2:田园  3:欧式  4:中式  5:美式	6:地中海 7：东南亚  8:混搭  9：新古典  10：日式 11:家具墙绘 */
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utop_layout_renderings); 
        // initView must run first because initData uses the pager, radio group and underline it
        // finds.
        initView();
        initData();
    }

    private void initView() {
    	mrelativeLayoutTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
        _txt_title = (TextView) findViewById(R.id.txt_title);
        _txt_title.setText("图酷");
        
        mimageView_back = (ImageView) findViewById(R.id.imageView_back);
        mimageView_back.setOnClickListener(this);
        
        _btn_fg = (Button) findViewById(R.id.btn_fg);
        _btn_fg.setOnClickListener(this);
        

    	viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        movingLine = findViewById(R.id.movingLine);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        
        

    	// Builds the filter list here so it exists before the popup can be opened.
    	initAdminAreasBean();
    }
    private void initData(){
        // The list is still empty here; it is filled just below and the adapter is then notified.
        designerPagerAdapter = new QTTFragmentPagerAdapter<RenderingsFragment>(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(designerPagerAdapter);
        
        // Each fragment receives this activity, its type and the current style filter.
        fragments.add(new RenderingsFragment(this,TYPE_ALL,renderingsId));
        fragments.add(new RenderingsFragment(this,TYPE_HOT,renderingsId));
        fragments.add(new RenderingsFragment(this,TYPE_CITY,renderingsId));
        fragments.add(new RenderingsFragment(this,TYPE_PAINT,renderingsId));

        designerPagerAdapter.notifyDataSetChanged();

        movingLineParams = (RelativeLayout.LayoutParams) movingLine.getLayoutParams();
        // The underline is two sixteenths wide with a one-sixteenth left margin: 134 px wide at a
        // 67 px margin on a 1080 px screen.
        movingLineParams.width = piceWidth * 2;
        movingLineParams.leftMargin = piceWidth;
        movingLine.setLayoutParams(movingLineParams);

        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Assumes the RadioGroup's children are in page order; performClick checks the button,
            // and the change listener runs only if it was not checked already.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
            radioButton.performClick();
        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            tabMove(group, checkedId);
        }
    };

    private void tabMove(RadioGroup group, int checkedId) {
        // loadData runs on every selection; the fragment's own state decides what it fetches.
        fragments.get(getIndexByRadioBtnId(checkedId)).loadData();
        int radioButtonId = group.getCheckedRadioButtonId();
        RadioButton rb = (RadioButton) group.findViewById(radioButtonId);
        AnimationSet animationSet = new AnimationSet(true);
        // Moves horizontally from the previous button's left edge to the new one, and fillAfter
        // keeps the underline at the end position because its layout params are never changed.
        TranslateAnimation translateAnimation = new TranslateAnimation(
        		mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        movingLine.startAnimation(animationSet);
        // For a tab tap this turns the pager to the matching page; after a swipe the pager is
        // already there.
        viewPager.setCurrentItem(getIndexByRadioBtnId(checkedId));
        // Saved so the next animation starts where this one ends.
        mCurrentCheckedRadioLeft = rb.getLeft();
    }
    /**
     * Any id other than the four tags maps to index 0.
     */
    private int getIndexByRadioBtnId(int id) {
        int i = 0;
        switch (id) {
            case R.id.tvTag1:
            	i=0;
                break;
            case R.id.tvTag2:
            	i=1;
                break;
            case R.id.tvTag3:
            	i=2;
                break;
            case R.id.tvTag4:
            	i=3;
                break;
        }
        return i;
    }
    /**
     * Turns the pager to the fixed page index given at construction.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }
	/**
	 * Entry order defines popup positions: "-1" first, then codes "1" to "11" in ascending order.
	 */
	private void initAdminAreasBean() {
		listVillageOfCity = new ArrayList<AdminAreasBean>();

	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("-1");
	    adminAreasBean.setAreaName("全部风格");
	  
	    // Flag 1 marks the selected entry; the click handler later moves it to whichever row was
	    // tapped.
	    adminAreasBean.setFlag(1);
	    listVillageOfCity.add(adminAreasBean);

	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("1");
	    adminAreasBean.setAreaName("现代简约");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("2");
	    adminAreasBean.setAreaName("田园");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("3");
	    adminAreasBean.setAreaName("欧式");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("4");
	    adminAreasBean.setAreaName("中式");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("5");
	    adminAreasBean.setAreaName("美式");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("6");
	    adminAreasBean.setAreaName("地中海");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("7");
	    adminAreasBean.setAreaName("东南亚");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("8");
	    adminAreasBean.setAreaName("混搭");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("9");
	    adminAreasBean.setAreaName("新古典");
	    listVillageOfCity.add(adminAreasBean);

	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("10");
	    adminAreasBean.setAreaName("日式");
	    listVillageOfCity.add(adminAreasBean);
	    
	    adminAreasBean = new AdminAreasBean();
	    adminAreasBean.setAreaCode("11");
	    adminAreasBean.setAreaName("家具墙绘");
	    listVillageOfCity.add(adminAreasBean);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.imageView_back:
        	this.finish();
            break;
        case R.id.btn_fg:
        	showCityPopupWindow(v);
            break;
		}
	}
	
    @SuppressWarnings("deprecation")
    private void showCityPopupWindow(View v) {
    	//风格筛选
        if (cityPopupWindow == null) {
        	// Built once with the layout, this activity, the item listener, the filter list and a
        	// title.
        	cityPopupWindow = new StylePopupWindow(R.layout.dialog_city, UTopRenderings.this, itemsOnClick_city, listVillageOfCity, "风格");
        }
        // Drops down below the title bar.
        cityPopupWindow.showAsDropDown(mrelativeLayoutTitle);
    }
    /**
     * 风格筛选
     */
    private AdapterView.OnItemClickListener itemsOnClick_city = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Tapping the current style skips the reset, but the popup is still dismissed below.
        	String newRenderingsId = listVillageOfCity.get(position).getAreaCode();
        	if(!renderingsId.equals(newRenderingsId)){
        		renderingsId = newRenderingsId;
				// After this loop exactly one entry, the tapped one, carries flag 1.
				for (int i = 0; i < listVillageOfCity.size(); i++) {
					if (i == position) {
						listVillageOfCity.get(i).setFlag(1);
					} else {
						listVillageOfCity.get(i).setFlag(0);
					}
				}
				
				// Refreshes the popup rows so the new selection mark is shown.
				cityPopupWindow.adapterVillage.notifyDataSetChanged();
				// Every page is reset to the new style filter; only the visible page reloads now,
				// the others reload when their tab is selected.
				for (RenderingsFragment fragment : fragments) {
					// Only fragments that already hold a data list have their page, data and
					// hasCome flag reset; every fragment gets the new filter id.
					if(fragment.data != null){
						fragment.currentPage = 1;
						fragment.data.clear();
						fragment.hasCome = false;
					}
					fragment.renderingsId = renderingsId;
				}
				// Only the page on screen reloads right away.
				int pageNum = viewPager.getCurrentItem();
				fragments.get(pageNum).loadData();
				
        	} 
            // Closes the popup whether or not the filter changed.
            if (cityPopupWindow != null) {
            	cityPopupWindow.dismiss();
            }
        }
    };
	@Override
	public void onResume()
	{
		super.onResume();
		// The onResume call is paired with onPause below so analytics can track sessions.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
