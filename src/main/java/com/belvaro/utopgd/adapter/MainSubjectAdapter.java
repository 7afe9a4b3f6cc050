/*
 * Builds the rows of a home-page list in which every row is exactly one third of the space left
 * below the status bar, after a fixed 110dp is taken off. The row height is worked out once, in
 * the constructor, from the window's visible frame, and the same layout params object is shared by
 * every row the adapter creates. Rows alternate their layout by position: even rows put the icon
 * on the left and the name on the right, and odd rows swap them. Each item supplies its own
 * background and text colours as strings.
 */
package com.belvaro.utopgd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.MainSubject;
import com.belvaro.utopgd.util.DrawInfo;

import java.util.List;

/**
 * 首页数字大展
 */
public class MainSubjectAdapter extends QTTBaseAdapter<MainSubject>{

	/**
	 * Built once in init and given to every newly inflated row, so all rows share one fixed
	 * height.
	 */
	private AbsListView.LayoutParams layoutParams = null;// item布局参数
	
	public MainSubjectAdapter(Context context, List<MainSubject> data) {
		super(context, data);
		// The cast throws ClassCastException unless the adapter is created with an Activity.
		// getTop casts the stored context again for the same reason.
		init((Activity)context);
	}
	
	/**
	 * 初始化参数信息
	 */
	private void init(Activity context){
		int windowHeight = DrawInfo.getHeight();
		int topHeight = getTop();
		// Example: with a height of 1920px, a top of 72px and 110dp = 330px, 1920 - 72 - 330 =
		// 1518px remain for the rows.
		int height = windowHeight-topHeight-DrawInfo.dip2px(110);
		Log.i("TAG", "windowHeight:"+windowHeight);
		Log.i("TAG", "topHeight:"+topHeight);
		// Integer division, so 1518 / 3 gives rows of 506px and any remainder is dropped.
		layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height/3);
	}
	
	/**
	 * 获取布局截取位置坐标
	 */
	private int getTop() {
		Rect frame = new Rect();
		Activity activity = (Activity) context;
		// The visible display frame excludes window decorations such as the status bar, so its top
		// is the space used above the content area.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_main, parent, false);
			viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.item_layer);
			viewHolder.leftImg = (ImageView) convertView.findViewById(R.id.item_left_img);
			viewHolder.rightImg = (ImageView) convertView.findViewById(R.id.item_right_img);
			viewHolder.leftTxt = (TextView) convertView.findViewById(R.id.item_left_txt);
			viewHolder.rightTxt = (TextView) convertView.findViewById(R.id.item_right_txt);
			// Params are set only on freshly inflated rows; recycled rows already carry them.
			convertView.setLayoutParams(layoutParams);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		MainSubject item = data.get(position);
		if(position%2 == 0){
			// The other side's widgets are hidden, so a recycled row that served the other parity
			// shows only this side's widgets.
			viewHolder.leftImg.setVisibility(View.VISIBLE);
			viewHolder.rightTxt.setVisibility(View.VISIBLE);
			viewHolder.rightImg.setVisibility(View.GONE);
			viewHolder.leftTxt.setVisibility(View.GONE);
			
			// Color.parseColor throws IllegalArgumentException for a colour string it cannot
			// parse, so each item's colours must be valid.
			viewHolder.layout.setBackgroundColor(Color.parseColor(item.getBgColor()));
			viewHolder.leftImg.setBackgroundResource(item.getIconR());
			viewHolder.rightTxt.setText(item.getName());
			viewHolder.rightTxt.setTextColor(Color.parseColor(item.getTextColor()));
			
		}else{
			viewHolder.rightImg.setVisibility(View.VISIBLE);
			viewHolder.leftTxt.setVisibility(View.VISIBLE);
			viewHolder.leftImg.setVisibility(View.GONE);
			viewHolder.rightTxt.setVisibility(View.GONE);
			
			viewHolder.layout.setBackgroundColor(Color.parseColor(item.getBgColor()));
			viewHolder.rightImg.setBackgroundResource(item.getIconR());
			viewHolder.leftTxt.setText(item.getName());
			viewHolder.leftTxt.setTextColor(Color.parseColor(item.getTextColor()));
			
		}
		return convertView;
	}

	/**
	 * Caches the five child views for a row, so binding a recycled row needs no findViewById
	 * calls.
	 */
	class ViewHolder {
		LinearLayout layout;
		ImageView leftImg;
		ImageView rightImg;
		TextView leftTxt;
		TextView rightTxt;
	}
}
