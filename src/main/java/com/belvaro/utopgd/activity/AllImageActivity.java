/*
 * Shows two ImageFragment tabs and lets the user filter them by style, house type and price, and
 * hides or shows the title bar on vertical swipes. The intent's ImageType extra picks the type
 * codes of the two fragments. The three filter codes are kept as strings in the activity. They are
 * pushed into a fragment whenever its tab is chosen, and into the visible fragment when a popup
 * entry changes. Every touch the activity dispatches is first handed to registered listeners. One
 * of them, added in initView, compares consecutive move events and animates mTitle out or back in.
 * onCreate must run initView before init, because init builds the fragment list that the click and
 * filter handlers index by curTab.
 */
package com.belvaro.utopgd.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.belvaro.utopgd.activity.circlemenu.CityPopupWindow;
import com.belvaro.utopgd.fragment.ImageFragment;
import com.belvaro.utopgd.model.AdminAreasBean;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.DoDate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllImageActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Type codes given to the two fragments, set in init: ImageType 1 gives 1 and 2, any other
	 * value gives 3 and 4, and a null intent leaves both at 0.
	 */
	private int New_ImageType, Ren_ImageType;
	private ImageView mimageView_back;			// 返回按钮
	private List<ImageFragment> list = new ArrayList<ImageFragment>();
	public int currentPage = 1;					//标记获取的页数的
	private Button new_btn;
	private Button rendering_btn;
	/**
	 * Index into list: 0 is the first fragment and 1 the second. The filter listeners update and
	 * refresh only list.get(curTab).
	 */
	private int curTab = 0;						// 0:新房   1：效果图
	public boolean hasCome = false;
	private RelativeLayout mTitle;				// 顶部布局
	private CityPopupWindow cityPopupWindow;		// 视图
	private Button btn_fg;						// 点击弹出的按钮
	private List<AdminAreasBean> listVillageOfCity;	// 风格布局集合
	private List<AdminAreasBean> listHouseType;		// 户型布局集合
	private List<AdminAreasBean> listPrice;			// 价格布局集合
	/**
	 * Scratch reference reused while building the filter lists; each entry is a fresh instance, so
	 * no two list slots share an object.
	 */
	private AdminAreasBean adminAreasBean;
	
	/**
	 * The three current filter codes start at "-1", which matches the first entry of each list.
	 * The listeners compare against them with equals, so choosing the already selected entry
	 * triggers no reload.
	 */
	private String renderingsId = "-1";		//默认查询全部
	private String houseType = "-1";
	private String price = "-1";
	/**
	 * Tracks the selected tab in parallel with curTab (true with 0, false with 1). It decides
	 * which fragment gets setMarginTop(0) when the title hides.
	 */
	private boolean checkNew = true;		//标记当前选择的是新房还是效果图
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up views by id.
		setContentView(R.layout.all_image_layout);
		// Appends a TLog entry, with the local time, to the application-wide logOperator list.
		UILApplication.logOperator.add(new TLog("查看装修方案.", "34", DoDate
				.getLocalTime()));
		initView();
		init();
	}

	private void initView() {
		mTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
		new_btn = (Button) findViewById(R.id.rendering_new_btn);
		new_btn.setOnClickListener(this);
		rendering_btn = (Button) findViewById(R.id.rendering_btn);
		rendering_btn.setOnClickListener(this);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		btn_fg = (Button) findViewById(R.id.btn_fg);
		btn_fg.setOnClickListener(this);
		
		
		/** 配置风格jihe */
		initAdminAreasBean();
		
		initListener();
	}

	/**
	 * Reads the ImageType extra (default 0), builds both fragments with the initial "-1" filters,
	 * and loads and shows only the curTab fragment in R.id.content.
	 */
	private void init() {

		Intent vIntent = getIntent();
		if(null!=vIntent){
			// Example: ImageType 1 gives New_ImageType 1 and Ren_ImageType 2; a missing extra or 0
			// gives 3 and 4.
			int ImageType = vIntent.getIntExtra("ImageType", 0);
			if(ImageType==1){ // 新房
				New_ImageType = 1;
				Ren_ImageType = 2;
			}else{ // 旧房
				New_ImageType = 3;
				Ren_ImageType = 4;
			}
		}
		
		ImageFragment one = new ImageFragment(this, New_ImageType);
		one.setRenderingsId(renderingsId);
		one.setHouseType(houseType);
		one.setPrice(price);
		
		ImageFragment two = new ImageFragment(this, Ren_ImageType);
		two.setRenderingsId(renderingsId);
		two.setHouseType(houseType);
		two.setPrice(price);
		
		// Adding order fixes the indexes: one at 0 and two at 1, matching the values of curTab.
		list.add(one);
		list.add(two);
		// Uses the framework FragmentManager, so ImageFragment must be an android.app.Fragment for
		// replace to accept it.
		FragmentManager fm = getFragmentManager();
		final FragmentTransaction transaction = fm.beginTransaction();
		list.get(curTab).loadData();
		transaction.replace(R.id.content, list.get(curTab));
		transaction.commit();
		
	}
	
	@Override
	public void onClick(View v) {
		// A transaction is begun on every click but committed only in the two tab cases; the back
		// and filter buttons leave it uncommitted.
		FragmentManager fm = getFragmentManager();
		final FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.rendering_new_btn:
			curTab = 0;
			if(list.get(curTab)!=null){
				// Style id, house type and price are all re-applied on a tab switch.
				list.get(curTab).setRenderingsId(renderingsId);
				list.get(curTab).setHouseType(houseType);
				list.get(curTab).setPrice(price);
				// Runs even when this tab is already showing, so tapping the active tab reloads it
				// with the current filters.
				list.get(curTab).loadData();
				transaction.replace(R.id.content, list.get(curTab));
				transaction.commit();
			}
			checkNew = true;
			// The selected side gets the _s drawable and white text, and the other side gets _n
			// and the title text color.
			new_btn.setBackgroundResource(R.drawable.ic_zuobian_s);
			rendering_btn.setBackgroundResource(R.drawable.ic_youbian_n);
			new_btn.setTextColor(getResources().getColor(R.color.white));
			rendering_btn.setTextColor(getResources().getColor(R.color.title_text_color));
			break;
		case R.id.rendering_btn:
			curTab = 1;
			checkNew = false;
			new_btn.setBackgroundResource(R.drawable.ic_zuobian_n);
			rendering_btn.setBackgroundResource(R.drawable.ic_youbian_s);
			new_btn.setTextColor(getResources().getColor(R.color.title_text_color));
			rendering_btn.setTextColor(getResources().getColor(R.color.white));
			// Filters chosen while the other tab was visible reach this fragment here, before
			// loadData.
			if(list.get(curTab)!=null){
				list.get(curTab).setRenderingsId(renderingsId);
				list.get(curTab).setHouseType(houseType);
				list.get(curTab).setPrice(price);
				list.get(curTab).loadData();
				transaction.replace(R.id.content, list.get(curTab));
				transaction.commit();
			}
			break;
		case R.id.btn_fg:
			// Passes isShow false when New_ImageType is 1 and true otherwise. The popup is built
			// only once, so only the first press's value is used.
			if(New_ImageType==1)showCityPopupWindow(v, false);
			else showCityPopupWindow(v, true);
			break;
		default:
			break;
		}
	}

	/** 默认风格 */
	private void initAdminAreasBean() {
		// Every list opens with a "-1" "全部" entry whose flag is 1, marking it selected to match
		// the "-1" filter fields. The listeners later set flag 1 on the chosen row and 0 on all
		// others. Codes are distinct across the lists: style 1–11, house type 12–14, price 15–17.
		listVillageOfCity = new ArrayList<AdminAreasBean>();
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("-1");
		adminAreasBean.setAreaName("全部风格");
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
		
		
		/** 配置户型集合 */
		listHouseType = new ArrayList<AdminAreasBean>();
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("-1");
		adminAreasBean.setAreaName("全部");
		adminAreasBean.setFlag(1);
		listHouseType.add(adminAreasBean);
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("12");
		adminAreasBean.setAreaName("小户型(<70㎡)");
		listHouseType.add(adminAreasBean);
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("13");
		adminAreasBean.setAreaName("普通户型(70-120㎡)");
		listHouseType.add(adminAreasBean);
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("14");
		adminAreasBean.setAreaName("大户型(>120㎡)");
		listHouseType.add(adminAreasBean);
		
		
		/** 配置价格集合 */
		listPrice = new ArrayList<AdminAreasBean>();
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("-1");
		adminAreasBean.setAreaName("全部");
		adminAreasBean.setFlag(1);
		listPrice.add(adminAreasBean);
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("15");
		adminAreasBean.setAreaName("经济方案(<100元/㎡)");
		listPrice.add(adminAreasBean);
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("16");
		adminAreasBean.setAreaName("品质方案(100-200元/㎡)");
		listPrice.add(adminAreasBean);
		
		adminAreasBean = new AdminAreasBean();
		adminAreasBean.setAreaCode("17");
		adminAreasBean.setAreaName("奢华方案(>200元/㎡)");
		listPrice.add(adminAreasBean);
	}

	/**
	 * 显示选择风格窗口
	 */
	private void showCityPopupWindow(View v,boolean isShow) {
		// 初始化CityPopupWindow
		if (cityPopupWindow == null) {
			// Created once and reused. The three lists are passed in, and the listeners change
			// their flags and then notify the popup's adapters so the selection marks redraw.
			cityPopupWindow = new CityPopupWindow(R.layout.dialog_style,this, itemsOnClick_city, itemsOnClick_houseType,
					itemsOnClick_price, listVillageOfCity,listHouseType,listPrice,isShow, "风格");
		}
		// The popup drops down anchored below the title bar.
		cityPopupWindow.showAsDropDown(mTitle);
	}
	
	/** 默认风格的方法 */
	private AdapterView.OnItemClickListener itemsOnClick_city = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes listVillageOfCity directly. Example: tapping position 3 gives
			// code "3", which differs from "-1", so index 3 gets flag 1, every other entry gets 0,
			// and the visible fragment reloads. Tapping position 3 again skips straight to
			// dismiss.
			String newRenderingsId = listVillageOfCity.get(position).getAreaCode();
			if(!renderingsId.equals(newRenderingsId)){
				renderingsId = newRenderingsId;
				for (int i = 0; i < listVillageOfCity.size(); i++) {
					if (i == position) {
						listVillageOfCity.get(i).setFlag(1);
					} else {
						listVillageOfCity.get(i).setFlag(0);
					}
				}
				cityPopupWindow.adapterVillage.notifyDataSetChanged();
				// Before refresh(), the fragment's paging fields are reset (currentPage 1, hasCome
				// false) and the new style code is set, so the results start again from page 1.
				if (list.get(curTab) != null) {
					list.get(curTab).currentPage = 1;
					list.get(curTab).hasCome = false;
					list.get(curTab).setRenderingsId(newRenderingsId);
					list.get(curTab).refresh();
				}
			}
			// The popup is dismissed whether or not the choice changed.
			if (cityPopupWindow != null) {
				cityPopupWindow.dismiss();
			}
		}
	};
	
	/** 户型点击的方法 */
	private AdapterView.OnItemClickListener itemsOnClick_houseType = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same flow as the style listener, applied to listHouseType, adapterVillage_houseType
			// and setHouseType.
			String newHouseType = listHouseType.get(position).getAreaCode();
			if(!houseType.equals(newHouseType)){
				houseType = newHouseType;
				for (int i = 0; i < listHouseType.size(); i++) {
					if (i == position) {
						listHouseType.get(i).setFlag(1);
					} else {
						listHouseType.get(i).setFlag(0);
					}
				}
				cityPopupWindow.adapterVillage_houseType.notifyDataSetChanged();
				// The other tab gets the new house type on its next tab switch.
				if (list.get(curTab) != null) {
					list.get(curTab).currentPage = 1;
					list.get(curTab).hasCome = false;
					list.get(curTab).setHouseType(newHouseType);
					list.get(curTab).refresh();
				}
			}
			if (cityPopupWindow != null) {
				cityPopupWindow.dismiss();
			}
		}
	};
	
	/** 价格点击的方法 */
	private AdapterView.OnItemClickListener itemsOnClick_price = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Same flow again for the price list, applied to adapterVillage_price and setPrice.
			String newPrice = listPrice.get(position).getAreaCode();
			if(!price.equals(newPrice)){
				price = newPrice;
				for (int i = 0; i < listPrice.size(); i++) {
					if (i == position) {
						listPrice.get(i).setFlag(1);
					} else {
						listPrice.get(i).setFlag(0);
					}
				}
				cityPopupWindow.adapterVillage_price.notifyDataSetChanged();
				if (list.get(curTab) != null) {
					list.get(curTab).currentPage = 1;
					list.get(curTab).hasCome = false;
					list.get(curTab).setPrice(newPrice);
					list.get(curTab).refresh();
				}
			}
			if (cityPopupWindow != null) {
				cityPopupWindow.dismiss();
			}
		}
	};
	
	/**
	 * Listeners that receive each touch event in dispatchTouchEvent before normal dispatch; 10 is
	 * only the initial capacity.
	 */
	private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);
	/**
	 * The returned boolean is ignored by the activity's dispatch loop, so listeners observe events
	 * but cannot consume them.
	 */
	public interface MyOnTouchListener {
		public boolean dispatchTouchEvent(MotionEvent ev);
	}
	
	private MyOnTouchListener myOnTouchListener;
	
	/**
	 * mIsTitleHide records the state the title was last animated toward. mIsAnim makes
	 * dispathTouchEvent ignore all events from the start of an animation until its onAnimationEnd.
	 */
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false;
	/**
	 * Position of the previous DOWN or MOVE event. It is updated on every move, so deltas are
	 * measured per event, not from the start of the gesture.
	 */
	private float lastX = 0;
	private float lastY = 0;
	private void initListener() {
		myOnTouchListener = new MyOnTouchListener() {

			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				return dispathTouchEvent(ev);
			}
		};
		registerMyOnTouchListener(myOnTouchListener);
	}
	
	/**
	 * Appends without a duplicate check, so a listener registered twice runs twice per event.
	 * Unregistering removes one occurrence.
	 */
	public void registerMyOnTouchListener(
			MyOnTouchListener myOnTouchListener) {
		onTouchListeners.add(myOnTouchListener);
	}

	public void unregisterMyOnTouchListener(
			MyOnTouchListener myOnTouchListener) {
		onTouchListeners.remove(myOnTouchListener);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : onTouchListeners) {
			listener.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private boolean isDown = false;
	private boolean isUp = false;
	/**
	 * Returns false on every path. A MOVE hides the title when the step moves less than 8 px
	 * sideways, more than 20 px vertically and upward, with the title shown. It shows the title on
	 * the same step size moving downward while the title is hidden. Example: y going from 300 to
	 * 270 with x shifting 3 gives dY 30 and dX 3, so the title hides. A step from 300 to 290 (dY
	 * 10) is ignored, yet it still moves lastY.
	 */
	private boolean dispathTouchEvent(MotionEvent event) {
		if (!mIsAnim) {
			int action = event.getAction();
			float x = event.getX(), y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastY = y;
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				float dY = Math.abs(y - lastY), dX = Math.abs(x - lastX);
				boolean down = false;
				// Screen y grows downward, so a larger y means the finger moved down, which is the
				// gesture that brings the title back.
				if (y > lastY) {
					down = true;
				}
				lastY = y;
				lastX = x;
				isUp = ((dX < 8 && dY > 20) && !mIsTitleHide && !down) ? true
						: false;
				isDown = ((dX < 8 && dY > 20) && mIsTitleHide && down) ? true
						: false;

				if (isUp) {
					View view = mTitle;
					// Slides the title from 0 to minus its height. onAnimationEnd then sets it to
					// GONE and clears mIsAnim.
					float[] f = new float[] { 0, -mTitle.getHeight() };
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(view,
							"translationY", f);
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());
					animator1.setDuration(200);
					animator1.start();
					animator1.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							mTitle.setVisibility(View.GONE);
							mIsAnim = false;
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});
					// As the hide starts, the fragment of the selected tab gets setMarginTop(0).
					if(checkNew)list.get(0).setMarginTop(0);
					else list.get(1).setMarginTop(0);

				} else if (isDown) {
					View view = mTitle;
					// The reverse slide runs from minus the height back to 0, and the view is set
					// VISIBLE in onAnimationEnd.
					float[] f = new float[] { -mTitle.getHeight(), 0 };
					ObjectAnimator animator1 = ObjectAnimator.ofFloat(view,
							"translationY", f);
					animator1.setDuration(200);
					animator1.setInterpolator(new AccelerateDecelerateInterpolator());
					animator1.start();
					animator1.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator arg0) {
						}

						@Override
						public void onAnimationRepeat(Animator arg0) {
						}

						@Override
						public void onAnimationEnd(Animator arg0) {
							mIsAnim = false;
							mTitle.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator arg0) {
						}
					});
				} else {
					// 未满足滑动条件时不切换标题栏状态
					break;
				}
				// Reached only when isUp or isDown is true, because the else branch breaks out
				// first. Setting mIsAnim here blocks further gestures until the animation's end
				// callback clears it.
				mIsTitleHide = !mIsTitleHide;
				mIsAnim = true;
				break;
			default:
				break;
			}
		}
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause below, so the analytics library can time this screen's
		// sessions.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
