/*
 * Wraps one inflated layout so it can be placed in a FrameLayout, swapped between layouts, or
 * shown in a centered popup. The constructor inflates the view once, and the ShowInLayout,
 * ShowOnly and ShowDialog methods attach that same view in different ways. parentLayout records
 * where the view was last added, so Hide can later detach it. Static helpers build 300 ms slide
 * animations for screen transitions.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

public class BELVAROFrame {

	/**
	 * Hold the context and inflated view; the no-argument constructor leaves every field null.
	 */
	public Context self;
	public Handler handler;
	public LayoutInflater layoutInflater;
	public View contentView;
	public AssetManager asset_manager;
	
	public FrameLayout parentLayout = null;
	private PopupWindow popupWindow=null;
	
	private static final int  kTransitionDuration=300;
	
	public BELVAROFrame ()
	{
		
	}
	
	/**
	 * The view is inflated with a null root, so any layout params in the XML root are dropped;
	 * each Show method supplies its own.
	 */
	public BELVAROFrame (Context ctx,int viewresid)
	{	
		self=ctx;		
		handler=new Handler();		
		layoutInflater=LayoutInflater.from(self);		
		contentView=layoutInflater.inflate(viewresid, null);		
		asset_manager=ctx.getAssets();		
	}
	
	public void Hide()
	{
		// Does nothing until a Show method has set parentLayout. It detaches the view but leaves
		// parentLayout set.
		if(parentLayout!=null&&contentView!=null)
		{
			parentLayout.removeView(contentView);	
		}

	}
	
	public void hideInputWindow(Activity activity)
	{
		// The keyboard service comes from self, but the focused window comes from the given
		// activity. The activity must have a focused view with a live token, or nothing happens.
		InputMethodManager imm = (InputMethodManager)self.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken()!=null)
		{
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //隐藏软键盘					
		}
	}

	/**
	 * A null clearMain throws when it is unboxed.
	 */
	public void ShowInLayout(FrameLayout layout,Boolean clearMain)
	{
		// Set after Hide(), so Hide() removes the view from the layout it was last shown in.

		if(clearMain)
		{
			// Clearing removes every child of the new layout, including this view if it was
			// already there, so no Hide is needed on this path.
			layout.removeAllViews();
		}
		else
		{
			Hide();
		}
		parentLayout=layout;
		
		// Sized to the app-wide width and height from ProjectConfig rather than to the layout.
		FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(ProjectConfig.getInstence().getWidth(), ProjectConfig.getInstence().getHeight());
		para.setMargins(0, 0, 0, 0);
		layout.addView(contentView,para);   
		// Being clickable lets the view consume touches, so views stacked beneath it in the
		// FrameLayout do not receive them.
		contentView.setClickable(true);  
		contentView.requestFocus();  
	}
	
	public void ShowOnly(FrameLayout layout)
	{
		Hide();
		parentLayout=layout;
		
		// Uses the layout's current width and height, which are 0 before the layout has been
		// measured.
		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(layout.getWidth(), layout.getHeight());
		para.setMargins(0, 0, 0, 0);
		layout.addView(contentView,para);   
		contentView.setClickable(true);  
		contentView.requestFocus();  
	}
	
	public void ShowInLayout(FrameLayout layout)
	{

		ShowInLayout(layout,false);
	}

    /**
     * The popup is created once with the first wd and ht; later calls reuse it and ignore new
     * sizes. The activity's decor view is used as the anchor for showAtLocation.
     */
    public void ShowDialog(int mainViewId,int wd,int ht)
    { 
    	if(popupWindow==null)
    		popupWindow=new PopupWindow(contentView,wd,ht,true); 
    	
		// Requires self to be an Activity; any other Context fails the cast.
		View layout = ((Activity)self).getWindow().getDecorView(); 
		popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
    } 
    
    
	/**
	 * Only dismisses the popup; it is kept, so a later ShowDialog shows the same instance again.
	 */
	public void CloseDialogPopupWindow(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
	

	public static Animation inFromLeftAnimation() {  
        // RELATIVE_TO_PARENT values are fractions of the parent size: -1.0 starts one full parent
        // width to the left and slides to 0. The accelerate interpolator starts slowly and speeds
        // up.
        Animation inFromLeft = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,  
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f);  
        inFromLeft.setDuration(kTransitionDuration);  
        inFromLeft.setInterpolator(new AccelerateInterpolator());  
        return inFromLeft;  
	}  
	  
	public static Animation inFromRightAnimation() {  
        Animation inFromRight = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,  
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f);  
        inFromRight.setDuration(kTransitionDuration);  
        inFromRight.setInterpolator(new AccelerateInterpolator());  
        return inFromRight;  
	}  
	  
	public static Animation inFromTopAnimation() {  
        // The Y offset starts at +1.0, one parent height below, and moves up to 0.
        Animation inFromTop = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  
                0.0f, Animation.RELATIVE_TO_PARENT, +1.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f);  
        inFromTop.setDuration(kTransitionDuration);  
        inFromTop.setInterpolator(new AccelerateInterpolator());  
        return inFromTop;  
	}  
	  
	public static Animation outToLeftAnimation() {  
        // Moves from the current position to one parent width left, ending fully off screen.
        Animation outtoLeft = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f);  
        outtoLeft.setDuration(kTransitionDuration);  
        outtoLeft.setInterpolator(new AccelerateInterpolator());  
        return outtoLeft;  
	}  
	  
	public static Animation outToRightAnimation() {  
        Animation outtoRight = new TranslateAnimation(  
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,  
                +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,  
                Animation.RELATIVE_TO_PARENT, 0.0f);  
        outtoRight.setDuration(kTransitionDuration);  
        outtoRight.setInterpolator(new AccelerateInterpolator());  
        return outtoRight;  
	} 
	
	
}
