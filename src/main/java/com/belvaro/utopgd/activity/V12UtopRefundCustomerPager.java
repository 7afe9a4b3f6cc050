/*
 * Hosts a two-page ViewPager whose pages are picked by a RadioGroup of tabs, with an underline
 * view that slides beneath the checked tab. Checking a tab loads that page's fragment, slides the
 * line from the previous tab's left edge to the new one, and moves the pager. Swiping the pager
 * clicks the matching tab, so both paths end in the same checked-change listener. Setup order
 * matters: views and listeners first, then fragments and adapter, then the first tab is checked,
 * which triggers the first load.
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

import com.belvaro.utopgd.R;
import com.belvaro.utopgd.adapter.QTTFragmentPagerAdapter;
import com.belvaro.utopgd.fragment.UIFragment;
import com.belvaro.utopgd.fragment.V12CustomerFragment;
import com.belvaro.utopgd.fragment.V12RefundFragment;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DrawInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V12UtopRefundCustomerPager extends FragmentActivity {
    private RadioGroup radioGroup;
    private View movingLine;
    private RelativeLayout.LayoutParams movingLineParams;
    /**
     * One sixteenth of DrawInfo.getWidth() by integer division, computed at construction; it sizes
     * and places the underline, e.g. 1080 gives 67.
     */
    private int piceWidth = DrawInfo.getWidth() / 16;
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离

    private ViewPager viewPager;

    private QTTFragmentPagerAdapter<UIFragment> designerPagerAdapter;
    private List<UIFragment> fragments = new ArrayList<UIFragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v12utop_refcus_pager);
        UILApplication.logOperator.add(new TLog("查看服务退款售后列表.", "70", DoDate.getLocalTime()));
        findView();
        initData();
    }


    private void findView() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.imgSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Search();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOnPageChangeListener(onPageChangeListener);
        movingLine = findViewById(R.id.movingLine);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // The listener must be attached before initData checks the first tab, otherwise the first
        // page would never get its loadData call.
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {//radioGroup选择项改变事件
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Runs before the animation and pager move; fragments must already hold both pages or
            // get() throws.
            fragments.get(getIndexByRadioBtnId(i)).loadData();
            int radioButtonId = radioGroup.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) radioGroup.findViewById(radioButtonId);
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation;
            // Slides from the stored left of the previous tab to this tab's left; the stored value
            // starts at 0f, so the first slide begins at the line's laid-out position, and
            // fill-after keeps the line at the end point.
            translateAnimation = new TranslateAnimation(
                    mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
            animationSet.addAnimation(translateAnimation);
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(300);
            movingLine.startAnimation(animationSet);
            viewPager.setCurrentItem(getIndexByRadioBtnId(i));
            // Saved as the start point of the next slide.
            mCurrentCheckedRadioLeft = rb.getLeft();
        }
    };


    private int getIndexByRadioBtnId(int radioBtnId) {
        // sectionStar maps to page 0 and sectionHot to page 1; any other id falls back to 0.
        return radioBtnId == R.id.sectionStar ? 0 : (radioBtnId == R.id.sectionHot) ? 1 : 0;
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {//viewPager选择项改变事件
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Assumes the group's children are RadioButtons in page order. Clicking an
            // already-checked RadioButton fires no checked change, so the setCurrentItem made from
            // the tab listener does not loop back here.
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            radioButton.performClick();

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void initData() {
        designerPagerAdapter = new QTTFragmentPagerAdapter<UIFragment>(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(designerPagerAdapter);
        // Fragments are added after setAdapter and notifyDataSetChanged follows; V12RefundFragment
        // is page 0 and V12CustomerFragment page 1, matching getIndexByRadioBtnId.
        fragments.add(new V12RefundFragment(V12UtopRefundCustomerPager.this));
        fragments.add(new V12CustomerFragment(V12UtopRefundCustomerPager.this));
        designerPagerAdapter.notifyDataSetChanged();

        movingLineParams = (RelativeLayout.LayoutParams) movingLine.getLayoutParams();
        // The line is two pieces wide with a three-piece left margin: with a piece of 67 it is 134
        // wide at margin 201. Checking the first tab afterwards fires checkedChangeListener and
        // loads page 0.
        movingLineParams.width = piceWidth * 2;
        movingLineParams.leftMargin = piceWidth * 3;
        movingLine.setLayoutParams(movingLineParams);

        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void go2Search(){
        Intent mIntent = new Intent(this,UTopDesignSearch.class);
        startActivity(mIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
