/*
 * Builds a full-width, focusable pop-up from a caller-supplied layout, shown with the bottom
 * animation style and the same background as the other pop-ups. A touch listener on the inflated
 * root dismisses it when a finger is released above pop_layout's top or left of its left edge.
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

import com.belvaro.utopgd.activity.R;

public class FeedPopupWindow extends PopupWindow {

	private View mMenuView;


	
	private LinearLayout pop_layout;
	
	
	public FeedPopupWindow(int layout, Activity context, AdapterView.OnItemClickListener click,String objectId,String objectTypeId) {
		super(context);
	 
		// 初始化布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the window's own width and height below set its size.
		mMenuView = inflater.inflate(layout, null);
		
		pop_layout=(LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		 

	 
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
		this.setAnimationStyle(R.style.AnimBottom);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Both edges and the touch point are in mMenuView coordinates. For example, with
				// pop_layout's left at 40, a release at x = 10 closes the window.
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
					
					if (x < left) {
						dismiss();
					}
				}
				// Consuming every event, ACTION_DOWN included, keeps the later ACTION_UP coming to
				// this listener.
				return true;
			}
		});

	}

}
