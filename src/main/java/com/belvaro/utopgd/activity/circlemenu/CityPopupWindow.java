/*
 * Builds a full-width pop-up with a title and up to three lists: a main list plus house-type and
 * price lists. Each list gets its own AdapterVillage over a caller-supplied AdminAreasBean list,
 * and its own item click listener. The layout resource passed in must contain every view looked up
 * here by id. The constructor inflates it, binds the lists, hides the extra sections when isShow
 * is false, and then configures the window. A touch listener on the inflated root may dismiss the
 * window when the finger is released.
 */
package com.belvaro.utopgd.activity.circlemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.execclass.AdapterVillage;
import com.belvaro.utopgd.model.AdminAreasBean;
import com.belvaro.utopgd.view.StyleListView;

import java.util.List;

public class CityPopupWindow extends PopupWindow {

	private View mMenuView;

	private StyleListView _listView_city  ;
	private StyleListView _listView_houseType ;
	private StyleListView _listView_price ;
	
 
	/**
	 * Public so the code that opens the window can reach each list's adapter after construction.
	 */
	public AdapterVillage adapterVillage=null;
	public AdapterVillage adapterVillage_houseType =null;
	public  AdapterVillage adapterVillage_price =null;

	private TextView mtxt_title;
	
	private RelativeLayout relativeLayout_hx;
	private RelativeLayout relativeLayout_bj;
	
	private LinearLayout pop_layout;

	private boolean isShow;

	public CityPopupWindow(int layout, Activity context, AdapterView.OnItemClickListener click,AdapterView.OnItemClickListener click_houseType,AdapterView.OnItemClickListener click_price,
			 List<AdminAreasBean> listAdminAreasBean, 
			 List<AdminAreasBean> listAdminAreasBean_houseType, List<AdminAreasBean> listAdminAreasBean_price, boolean isShow,
			 String title) {
		super(context);
	 
		// 初始化布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's XML layout attributes are not applied; the width
		// and height set on the window below govern its size.
		mMenuView = inflater.inflate(layout, null);
		pop_layout=(LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		this.isShow=isShow;
		mtxt_title=(TextView)mMenuView.findViewById(R.id.txt_title);
		mtxt_title.setText(title);
		
		_listView_city=(StyleListView)mMenuView.findViewById(R.id.listView_city);
		_listView_houseType=(StyleListView)mMenuView.findViewById(R.id.listView_houseType);
		_listView_price=(StyleListView)mMenuView.findViewById(R.id.listView_price);
		
		relativeLayout_hx=(RelativeLayout)mMenuView.findViewById(R.id.relativeLayout_hx);
		relativeLayout_bj=(RelativeLayout)mMenuView.findViewById(R.id.relativeLayout_bj);
		

		// The city, house-type and price lists each get a separate adapter and listener, so a
		// click is reported only to the listener for the list it happened in.
		adapterVillage = new AdapterVillage(context,listAdminAreasBean);
		
		_listView_city.setAdapter(adapterVillage);
		_listView_city.setOnItemClickListener(click);
		

		adapterVillage_houseType = new AdapterVillage(context,listAdminAreasBean_houseType);
		_listView_houseType.setAdapter(adapterVillage_houseType);
		_listView_houseType.setOnItemClickListener(click_houseType);
		
		adapterVillage_price = new AdapterVillage(context,listAdminAreasBean_price);
		_listView_price.setAdapter(adapterVillage_price);
		_listView_price.setOnItemClickListener(click_price);

		// 不显示时隐藏户型和价格部分
		if(!isShow){
			// The two relative layouts are hidden along with the two lists, while their adapters
			// and listeners stay set above; only visibility depends on isShow.
			relativeLayout_hx.setVisibility(View.GONE);
			relativeLayout_bj.setVisibility(View.GONE);
			_listView_houseType.setVisibility(View.GONE);
			_listView_price.setVisibility(View.GONE);
		}

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		
		
		// 设置弹出窗体的背景
		Drawable dw = context.getResources().getDrawable(R.drawable.bg_tk_ge);
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimLeft);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// pop_layout's top and left are read on every touch, so they reflect its laid-out
				// position; event coordinates are also relative to mMenuView, putting both in the
				// same frame. For example, if pop_layout's top is 200 px and the finger lifts at y
				// = 150, the window is dismissed.
				final   int height=mMenuView
						.findViewById(R.id.pop_layout).getTop();
				 final   int left = mMenuView.findViewById(R.id.pop_layout)
						.getLeft();
				final int y = (int) event.getY();
				final int x = (int) event.getX();
				
			
				if (event.getAction() == MotionEvent.ACTION_UP ) {
					
					if (y < height) {
						dismiss();
					}
					
					if (x > left) {
						dismiss();
					}
				}
				// Returning true claims the gesture for the root; if ACTION_DOWN were not
				// consumed, the ACTION_UP checked above would not be delivered here.
				return true;
			}
		});

	}

}
