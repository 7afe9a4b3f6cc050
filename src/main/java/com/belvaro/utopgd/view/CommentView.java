/*
 * Builds a vertical list of comment rows, each a fixed-height item with the commenter's round
 * avatar and text, followed by a grey divider. addComments inflates each row, fills it through
 * setItemValue and appends it; it never removes earlier rows, so repeated calls add to the list.
 */
package com.belvaro.utopgd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.util.DoFile;
import com.belvaro.utopgd.util.DrawInfo;

import java.util.ArrayList;

/**
 * 评论列表的视图类
 */
public class CommentView extends LinearLayout{
	LayoutParams lineParams = null;
	LayoutParams contentLParams =null;
	public CommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public CommentView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public CommentView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		this.setOrientation(VERTICAL);
		lineParams =  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Every comment row is fixed at 60dp tall, whatever the length of its text.
		contentLParams = new LayoutParams(LayoutParams.MATCH_PARENT, DrawInfo.dip2px(60));
	}
	
	public void addComments(ArrayList<Comment> data,int showItem){
		// At most showItem entries are shown: with 5 comments and showItem 3 only the first 3 are
		// added, and showItem 0 or less adds nothing.
		for (int i=0;i<(showItem < data.size()?showItem:data.size());i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_comment, null);
			setItemValue(view,data.get(i));
			addView(view,contentLParams);
			View line = new View(getContext());
			line.setBackgroundColor(Color.rgb(210, 210, 210));
			addView(line,lineParams);
		}		
	}
	private void setItemValue(View content, Comment data) {
		ImageView imgView = (ImageView) content.findViewById(R.id.commentIcon);
		TextView textView = (TextView) content.findViewById(R.id.txt_content);
		String userlogos = data.getUserLogos(); 
		String objectStrging = data.getObjectString();
		// The avatar is decoded from a Base64 string and cropped round; an empty string, a null
		// bitmap or any exception leaves the layout's default image, since the exception is
		// swallowed.
		if(!TextUtils.isEmpty(userlogos)){
			try{
				Bitmap bm = DoFile.base64ToBitmap(userlogos);
				if(bm!=null)
					imgView.setImageBitmap(DoFile.toRoundBitmap(bm));
			}catch (Exception e){
				
			}
		}
		// The text is set even when no avatar could be shown; a null string shows as empty text.
		textView.setText(objectStrging);
	}
}
