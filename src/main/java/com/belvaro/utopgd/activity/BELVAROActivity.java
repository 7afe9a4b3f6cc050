/*
 * Runs a three-page swipeable intro: a ViewPager shows pages inflated once in initData, each
 * scroll passes the page index and offset to a DrawableChangeView, and each page selection updates
 * the dot indicators and restarts that page's entrance animations. While the activity lives, a
 * java.util.Timer ticks every 500 ms on its own thread and advances the shared counter mPostion.
 * Each tick posts to a main-thread Handler, which drops in one of five first-page images per tick,
 * and selecting page 0 again resets the counter and isStart so the sequence replays. The
 * quick-start button, shown only while the checkbox is checked, opens the main screen and finishes
 * this activity, while the agreement link opens a web page on top. onDestroy must cancel the
 * timer.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utopgd.view.DrawableChangeView;

import java.util.Timer;
import java.util.TimerTask;

public class BELVAROActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;

    private LinearLayout starLayer;

    private DrawableChangeView drawableChangeView;

    private PopupWindow popWindow;

    /**
     * Sized with NUM although NUM is declared below; this compiles because NUM is a static final
     * constant, so its value 3 is inlined. Index i holds page i of the pager, and getCount returns
     * this length.
     */
    private View[] views = new View[NUM];

    /**
     * Page backgrounds, index-aligned with views, handed as one array to drawableChangeView.
     */
    private Drawable[] drawables = new Drawable[NUM];

    private MyViewPagerAdapter pagerAdapter;

    private Button qucikBtn;

    /**
     * Must not exceed the number of children in starLayer, since changeStarImg casts children 0 to
     * NUM-1 to ImageView.
     */
    private static final int NUM = 3;// 视图的个数

    private CheckBox checkBox;

    /**
     * gd_imageView through gd_four_imageView on page 0 are the five timer-driven drop-ins; gdtop,
     * yy and hu fade in, and the two gz views slide in from onPageSelected.
     */
    private ImageView gd_imageView, gd_one_imageView, gd_two_imageView,
            gd_three_imageView, gd_four_imageView, gdtop_ImageView,
            hu_ImageView, yy_ImageView, gz_two_ImageView, gz_imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_belvaro);

        // findView must run first, because initData dereferences viewPager and drawableChangeView.
        findView();

        initData();

    }

    private void findView() {

        drawableChangeView = (DrawableChangeView) findViewById(R.id.drawableChangeView);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        starLayer = (LinearLayout) findViewById(R.id.starLayer);

    }

    private void initData() {

        // Pages are inflated without a parent so the adapter can add them to and remove them from
        // the pager; each lookup below must use the page whose layout holds that id, or
        // findViewById returns null and the later calls throw.
        views[0] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view1,
                null);

        views[1] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view2,
                null);

        views[2] = LayoutInflater.from(this).inflate(R.layout.utop_lead_view3,
                null);
        qucikBtn = (Button) views[2].findViewById(R.id.qucikBtn);

        hu_ImageView = (ImageView) views[2].findViewById(R.id.hu_ImageView);

        gd_imageView = (ImageView) views[0].findViewById(R.id.gd_imageView);

        gd_one_imageView = (ImageView) views[0]
                .findViewById(R.id.gd_one_imageView);

        gd_two_imageView = (ImageView) views[0]
                .findViewById(R.id.gd_two_imageView);

        gd_four_imageView = (ImageView) views[0]
                .findViewById(R.id.gd_four_imageView);

        gd_three_imageView = (ImageView) views[0]
                .findViewById(R.id.gd_three_imageView);

        gdtop_ImageView = (ImageView) views[0].findViewById(R.id.gdtop_ImageView);

        yy_ImageView = (ImageView) views[1].findViewById(R.id.yy_ImageView);

        gz_two_ImageView = (ImageView) views[1].findViewById(R.id.gz_ImageView);

        gz_imageView = (ImageView) views[2].findViewById(R.id.gz_imageView);

        // Fades the page-0 header from 30% to full opacity over 1.5 s. The page listener is
        // attached only further down, so the first showing of page 0 needs this explicit start.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);

        alphaAnimation.setDuration(1500);

        alphaAnimation.setFillAfter(false);

        gdtop_ImageView.startAnimation(alphaAnimation);

        // First tick after 500 ms, then every 500 ms: ticks 1 to 5 each drop one image (at 0.5 s
        // to 2.5 s), and tick 6 stops the sequence; see task.
        timer.schedule(task, 500, 500);

        qucikBtn.setOnClickListener(this);

        checkBox = (CheckBox) views[2].findViewById(R.id.checkBox);

        views[2].findViewById(R.id.tipContent).setOnClickListener(this);

        // The quick-start button is visible only while the box is checked.
        checkBox.setOnCheckedChangeListener(checkedChangeListener);

        drawables[0] = getResources().getDrawable(R.drawable.lead_01);

        drawables[1] = getResources().getDrawable(R.drawable.lead_02);

        drawables[2] = getResources().getDrawable(R.drawable.lead_03);

        pagerAdapter = new MyViewPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(changeListener);

        // The array is in page order, the same index space that onPageScrolled later passes as the
        // position.
        drawableChangeView.setDrawables(drawables);

    }

    /**
     * Uses GONE so the view gives up its layout space, unlike the INVISIBLE used for the drop-in
     * images, which keeps their positions fixed.
     */
    private void hideView(View... views) {

        for (View view : views) {

            view.setVisibility(View.GONE);

        }

    }

    private void showView(View... views) {

        for (View item : views) {

            item.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Serves the fixed, pre-inflated pages rather than creating views, so each page keeps its
     * state, such as drop-in visibility and the checkbox, when it is paged out and back in.
     */
    class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * Removes the same object that instantiateItem added; it stays in views and is re-added
         * unchanged later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            ((ViewPager) container).removeView(views[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views[position]);
            return views[position];
        }

        /**
         * Defers to PagerAdapter, which reports every page as unchanged, so the pager does not
         * rebuild pages on a data-set change.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked) {

            // Keeps the quick-start button's visibility in step with the checkbox.
            if (isChecked) {
                showView(qucikBtn);

            } else {
                hideView(qucikBtn);

            }

        }
    };

    private ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);

            alphaAnimation.setDuration(1500);

            alphaAnimation.setFillAfter(false);

            // Animations are built fresh on each selection so a page's entrance replays every time
            // it is reached.
            Animation right_animation = AnimationUtils.loadAnimation(
                    BELVAROActivity.this, R.anim.right_in_start);

            Animation bottom_animation = AnimationUtils.loadAnimation(
                    BELVAROActivity.this, R.anim.push_bottom_in_startpage);

            changeStarImg(position);

            // Returning to page 0 hides the five drop-in images and restarts the timer sequence, so
            // the drop-in plays again. Pages 1 and 2 only animate and keep no state.
            switch (position) {
            case 0:
                gdtop_ImageView.startAnimation(alphaAnimation);
                isStart = true;
                mPostion = 0;
                gd_imageView.setVisibility(View.INVISIBLE);
                gd_one_imageView.setVisibility(View.INVISIBLE);
                gd_two_imageView.setVisibility(View.INVISIBLE);
                gd_four_imageView.setVisibility(View.INVISIBLE);
                gd_three_imageView.setVisibility(View.INVISIBLE);
                gdtop_ImageView.setVisibility(View.VISIBLE);
                break;
            case 1:

                yy_ImageView.startAnimation(alphaAnimation);

                // setAnimation only attaches the animation, which starts when the view is next
                // drawn, whereas startAnimation above starts at once.
                gz_two_ImageView.setAnimation(right_animation);

                break;
            case 2:
                hu_ImageView.startAnimation(alphaAnimation);

                gz_imageView.setAnimation(bottom_animation);
                break;
            default:
                break;
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            // arg0 is the index of the leftmost visible page and arg1 the fraction scrolled toward
            // the next page; halfway from page 0 to page 1 gives position 0 and degree 0.5.
            // invalidate redraws the view with the new values.
            drawableChangeView.setPosition(arg0);

            drawableChangeView.setDegree(arg1);

            drawableChangeView.invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Gives the selected image only to the child whose index equals the page; for page 1, child 0
     * is normal, child 1 selected and child 2 normal.
     */
    private void changeStarImg(int postion) {

        for (int i = 0; i < NUM; i++) {

            ((ImageView) starLayer.getChildAt(i)).setImageDrawable(getResources().getDrawable(postion == i ? R.drawable.dian_y2x : R.drawable.dian_y_nor2x));

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 0 with RESULT_OK goes on to the main screen; any other result leaves
        // the guide open.
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {

            forwardMain();

        }
    }

    private void makeSureDialog(View viewById) {
        // The popup is built once and reused on later calls; the argument only supplies the root
        // view the window is shown over.
        if (popWindow == null) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_dialog1, null);

            ((TextView) view.findViewById(R.id.txt_title))
                    .setText("注册以后才能享受更好的装修服务！");

            ((Button) view.findViewById(R.id.btn_ok)).setText("进入");

            ((Button) view.findViewById(R.id.btn_cancel)).setText("注册");

            view.findViewById(R.id.btn_ok).setOnClickListener(this);

            view.findViewById(R.id.btn_cancel)
                    .setOnClickListener(this);

            // The final true makes the popup focusable so it receives touch and key input.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            // Touches that reach the popup's root view rather than a button dismiss it; returning
            // false lets the event continue through normal handling.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (popWindow != null && popWindow.isShowing()) {

                        popWindow.dismiss();

                    }

                    return false;
                }
            });

        }

        // BOTTOM|RIGHT with offsets 10 and 10 places the window 10 px in from the bottom-right
        // corner.
        popWindow.showAtLocation(viewById.getRootView(), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);

    }

    /**
     * finish() removes the guide from the back stack, so Back from the main screen does not return
     * here.
     */
    private void forwardMain() {

        Intent intent = new Intent(this, UTopgdMainActivity.class);

        startActivity(intent);

        finish();

    }

    /**
     * Does not finish, so Back from the agreement page returns to the guide; the asset URL and
     * title travel as extras.
     */
    private void forwardAgreement() {

        Intent intent = new Intent(this, UTopWebPage.class);

        intent.putExtra("url", "file:///android_asset/html/protocol_utop.htm");

        intent.putExtra("title", "用户协议");

        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the timer's background thread; without this the task would keep running and
        // posting to the handler after the activity is gone.
        timer.cancel();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // The only btn_ok wired to this listener belongs to the popup built in makeSureDialog, so
        // popWindow is already set here.
        case R.id.btn_ok: // 已经注册， 进入该系统

            popWindow.dismiss();

            forwardMain();

            break;

        case R.id.tipContent:

            forwardAgreement();

            break;

        case R.id.qucikBtn:

            forwardMain();

            break;
        default:
            break;
        }

    }

    /**
     * Step of the drop-in sequence, written by the timer thread and read by the handler on the
     * main thread when a message is processed, not when it was sent.
     */
    int mPostion;

    // 控制定时器是否执行
    boolean isStart = true;

    /**
     * Created during field initialisation on the thread constructing the activity, the main
     * thread, so timer messages are handled on the UI thread, where views may be changed; the
     * message's what is not consulted.
     */
    Handler handler = new Handler() { 
        @Override
        public void handleMessage(Message msg) {
            Animation gdtop = AnimationUtils.loadAnimation(
                    BELVAROActivity.this, R.anim.up_to_down);

            // Cases 1 to 5 drop in gd, gd_one, gd_two, gd_three and gd_four in that order; 0 or
            // any other value does nothing. Each image is made VISIBLE in onAnimationEnd, so it
            // stays shown after landing until page 0 is selected again and hides it.
            switch (mPostion) {
            case 1:
            	Animation gdtop_2 = AnimationUtils.loadAnimation(
                        BELVAROActivity.this, R.anim.up_to_down);
            	
            	gd_imageView.startAnimation(gdtop_2);
            	
            	
            	gdtop_2.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						gd_imageView.setVisibility(View.VISIBLE);
						
					}
				});
            	
            	
                break;

            case 2:
            	Animation gdtop_one = AnimationUtils.loadAnimation(
                        BELVAROActivity.this, R.anim.up_to_down);
            	
            	
            	gd_one_imageView.startAnimation(gdtop_one);
            	
            	gdtop_one.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						
						gd_one_imageView.setVisibility(View.VISIBLE);
						
					}
				});
            	
            	
                break;

            case 3:

                Animation gdtop_two = AnimationUtils.loadAnimation(
                        BELVAROActivity.this, R.anim.up_to_down);

                gd_two_imageView.startAnimation(gdtop_two);

                gdtop_two.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						gd_two_imageView.setVisibility(View.VISIBLE);
	                    
						
					}
				});

                break;

            case 4:
                Animation gdtop_three = AnimationUtils.loadAnimation(
                        BELVAROActivity.this, R.anim.up_to_down);

                gd_three_imageView.startAnimation(gdtop_three);

                gdtop_three.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						gd_three_imageView.setVisibility(View.VISIBLE);

						
					}
				});
                break;

            case 5:
                Animation gdtop_four = AnimationUtils.loadAnimation(BELVAROActivity.this, R.anim.up_to_down);

                gd_four_imageView.startAnimation(gdtop_four);

                gdtop_four.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						gd_four_imageView.setVisibility(View.VISIBLE);

						
					}
				});

                break;

            default:
                break;

            }

            super.handleMessage(msg);

        }

    };

    Timer timer = new Timer();

    /**
     * Each tick advances mPostion; ticks 1 to 5 post a message, and tick 6 makes it 6 > 5, which
     * clears isStart and wraps it to 0. Later ticks keep counting and wrapping but post nothing
     * until onPageSelected(0) sets isStart again, so the drop-in plays once per visit to page 0.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {

            mPostion++;

            if (mPostion > 5) {

                isStart = false;
                mPostion = 0;
            }

            if (isStart) {
                Message message = new Message();
                message.what = 1;

                handler.sendMessage(message);
            }
        }
    };

}
