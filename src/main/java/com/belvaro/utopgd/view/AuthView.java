/*
 * Shows a horizontal row of certification badges, one equal-width item per entry passed to
 * addAuths, each with an icon and a label chosen by the entry's authzId. Every constructor path
 * runs init to build the shared layout params, and addAuths only appends, so calling it twice
 * doubles the row.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.util.DrawInfo;

import java.util.List;
import java.util.Map;

/**
 * 认证标识的视图类
 */
public class AuthView extends LinearLayout{
	LayoutParams lineParams = null;
	LayoutParams contentLParams =null;
	/**
	 * Labels are indexed directly by authzId, so an id outside 0 to 8 throws
	 * ArrayIndexOutOfBoundsException in setItemValue.
	 */
	private static final String[] array = new String[]{"","身份认证","折扣认证","特卖认证","","企业认证","工艺认证","监理认证",""};
	public AuthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public AuthView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public AuthView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.setOrientation(HORIZONTAL);
		lineParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		lineParams.topMargin = DrawInfo.dip2px(6);
		lineParams.bottomMargin = DrawInfo.dip2px(6);
		// Width 0 with weight 1 gives each added item an equal share of the row; with three items
		// each gets a third.
		contentLParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		contentLParams.weight = 1;
	}
	
	public void addAuths(List<Map<String, Integer>> data){
		for(Map<String, Integer> map : data){
			// Entries with authzId 4 are skipped; every map must hold authzId, since unboxing a
			// missing value throws NullPointerException.
			if(map.get("authzId")!=4){
				View view = LayoutInflater.from(getContext()).inflate(R.layout.utop_item_auth, null);
				setItemValue(view,map);
				addView(view,contentLParams);
			    View line = new View(getContext());
			    line.setBackgroundColor(Color.rgb(210, 210, 210));
			}
		    
		}
	}
	private void setItemValue(View content, Map<String, Integer> map) {
		ImageView imgView = (ImageView) content.findViewById(R.id.imgView);
		TextView textView = (TextView) content.findViewById(R.id.textView);
		int type = map.get("authzId");
		if(type!=4) {
			// The icon is looked up by resource name, e.g. authzId 2 resolves drawable icon_rz2 in
			// the app package.
			int resId = getResources().getIdentifier("icon_rz" + type, "drawable", getContext().getPackageName());
			imgView.setImageResource(resId);
			textView.setText(array[type]);
		}

	}
}
