/*
 * Shows a single rendering passed in through the "myRenderings" intent extra. The screen includes
 * the image, its frame name and description, the designer, and a view count. The user can add the
 * rendering to the local T_MyRendering store and report that to the server, save the full image to
 * the camera folder, share it, or open the designer's page. onCreate copies the model's fields
 * before initView and initData run, because both read them. Leaving through toBack returns the
 * launching intent, flagged with "isCollection" when a favorite was added in this session.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;
import com.belvaro.utopgd.db.T_MyRendering;
import com.belvaro.utopgd.images.gallery.ViewScroll;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.CollectionUp;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DoFile;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.PhoneConfig;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.IOException;

//效果图单图
public class RenderingItemActivity extends UTopShareActivity implements OnClickListener,IWeiboHandler.Response{
	
	private ImageView mimageView_back;  
	private Button btn_download;
	private ImageView imageView_shoucang; 
	
	
	private MyRenderings myRenderings;
	private ViewScroll detail;
	private GestureImageView imageview_renderings;
	private TextView txt_sjsName;
	private TextView txt_frameName;
	private TextView txt_description;
	private ImageView imageView_sjs;//设计师头像
	private ProgressBar spinner;
	
	private Context context;
	
	private Animation animation;
	private TextView mAnimation;
	
	private String rendreingsPath;
	private String imagePath;
	private String shareUrl;
	private String description;
	
	private T_MyRendering t_MyRendering;
	private int id = 0;
	private int designersID = 0;
	/**
	 * Set only by a successful favorite; toBack reads it to tell the caller.
	 */
	private boolean isCollection = false;
	
	private LinearLayout linearLayout_sjs;
	
	private Animation animationEye;
	private ImageView imgv_eye;
	private TextView txt_showNum_ll;
	
	/**
	 * The share image is taken from whatever the gesture view currently shows. If no drawable is
	 * loaded yet, vShareBitmap is not assigned and keeps its earlier value.
	 */
	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			BitmapDrawable bd = (BitmapDrawable) imageview_renderings.getDrawable();
			if(bd != null){
				vShareBitmap = bd.getBitmap();
			}
			showShareWindowAtPosition(view, shareUrl, "屋托邦精选效果图", description, rendreingsPath);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_renderingitem);
		context = this;
		
		t_MyRendering = new T_MyRendering(this);
		// The caller must supply this extra; if it is missing, the getId call below throws.
		myRenderings = (MyRenderings) getIntent().getSerializableExtra("myRenderings");
    	
		id = myRenderings.getId();
		designersID = myRenderings.getDesignerID();
		rendreingsPath = myRenderings.getRendreingsPath();
		imagePath = myRenderings.getImagePath();
		shareUrl = myRenderings.getShareUrl();
		description = myRenderings.getDescription();
		
		initView();
		initData();
	}
	
	public void initView()
	{		
		mimageView_back = (ImageView)findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		btn_download = (Button)findViewById(R.id.btn_download);
		btn_download.setOnClickListener(this);
		imageView_shoucang = (ImageView)findViewById(R.id.imageView_shoucang);
		imageView_shoucang.setOnClickListener(this);
		

		// A rendering already found in the local store shows the filled icon and becomes
		// unclickable, so it cannot be added twice.
		MyRenderings mmmm = t_MyRendering.select(id);
		if(mmmm != null){
			imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
			imageView_shoucang.setClickable(false);
		}
		
		txt_sjsName = (TextView)findViewById(R.id.txt_sjsName);
		txt_frameName = (TextView)findViewById(R.id.txt_frameName);
		txt_description = (TextView)findViewById(R.id.txt_description);
		spinner = (ProgressBar)findViewById(R.id.progressBar_loading);
		imageview_renderings = (GestureImageView)findViewById(R.id.imageview_renderings);
		imageView_sjs = (ImageView)findViewById(R.id.imageView_sjs);
		imageView_sjs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(RenderingItemActivity.this, V12UTopDesignDesc.class);
				// The designer ID is sent as a String extra.
				intent.putExtra("designerID", String.valueOf(designersID));
				startActivity(intent);
			}
		});
		
		animationEye = AnimationUtils.loadAnimation(this, R.anim.applaud_animation_eye);
		imgv_eye = (ImageView) findViewById(R.id.imgv_eye);
		
		// This button has its own listener, so clicks on it go to shareListener rather than to
		// onClick.
		findViewById(R.id.btn_PlusRT).setOnClickListener(shareListener);
		linearLayout_sjs = (LinearLayout) findViewById(R.id.linearLayout_sjs);
		txt_showNum_ll = (TextView) findViewById(R.id.txt_showNum_ll);
		// Shows the stored count at first; startAnimation replaces it with count+1 after 800 ms.
		txt_showNum_ll.setText(String.valueOf(myRenderings.getBrowserNum()));
		animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
		mAnimation = (TextView)findViewById(R.id.animation);
		// Must run after animation, mAnimation, animationEye, imgv_eye and txt_showNum_ll are
		// assigned, since it and its delayed task use them.
		startAnimation();
	}

	private void initData() {
		// The check is on imagePath, but the image displayed is rendreingsPath. The text fields
		// are filled only when the check passes.
		if(myRenderings.getImagePath() != null && myRenderings.getImagePath().length() > 0){
			com.belvaro.utopgd.util.ImageLoaderHelper.getInstance().displayImage(myRenderings.getRendreingsPath(), imageview_renderings);
			txt_frameName.setText(myRenderings.getFrameName());
			txt_description.setText(myRenderings.getDescription());
		}
		if(myRenderings.getDesignerID() > 0){
			// Only a null name falls back to the default; an empty string is shown as is.
			txt_sjsName.setText(myRenderings.getDesignerName() == null ? "屋托邦" : myRenderings.getDesignerName());
			linearLayout_sjs.setVisibility(View.VISIBLE);
			// Null and empty avatar paths both get the placeholder drawable.
			if(!TextUtils.isEmpty(myRenderings.getDesignerImagePath())){
				ImageLoaderHelper.getInstance().displayCircleImage(myRenderings.getDesignerImagePath(), imageView_sjs);
			}else{
				imageView_sjs.setImageResource(R.drawable.image_more_default);
			}
		}else{
			// A designer ID of 0 or less hides the whole designer row.
			linearLayout_sjs.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int kCode,KeyEvent kEvent)
	{
		switch(kCode)
		{
		// The search key is consumed and does nothing. Back goes through toBack so the result
		// carries the favorite flag.
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:			
			toBack();
			break;
		default:
			return super.onKeyDown(kCode,kEvent);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.imageView_back:
			toBack();
			break;
		case R.id.imageView_shoucang:
			if(myRenderings != null){
				UILApplication.logOperator.add(new TLog("收藏装修方案-单图.", "35", DoDate.getLocalTime()));
				// The count is raised on the in-memory model before the insert, so the stored row
				// includes it.
				myRenderings.setCollectionNum(myRenderings.getCollectionNum()+1);
				// A positive return from add means the insert succeeded. Only then is the server
				// notified with type "5", the flag set, and the button locked.
				if(t_MyRendering.add(myRenderings) > 0){
					isCollection = true;
					new CollectionUp(this,"5",myRenderings.getId()).postCollectionUp();
					imageView_shoucang.setImageResource(R.drawable.ic_shoucang2x_white);
					imageView_shoucang.setClickable(false);
					Util.toastMessage(this, "收藏成功.");
				}else{
					Util.toastMessage(this, "收藏失败.");
				}
			}else{
				Util.toastMessage(this, "收藏失败.");
			}
			break;
		case R.id.btn_PlusRT:
			showShareWindowAtPosition(v, shareUrl, "", "", shareUrl);
			break;
		case R.id.btn_download:
			downloadImage();
			break;
		default:
			break;
		}
	}

	private void downloadImage() {
		// Downloads imagePath, which may differ from the rendreingsPath image shown on screen. The
		// spinner is shown when loading starts and hidden after a failure or completion.
		if (imagePath != null && imagePath.length() > 0) {

			ImageLoader.getInstance().loadImage(imagePath, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					spinner.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					if (loadedImage != null) {
						try {
							// The name is a timestamp down to the second, so two saves within the
							// same second produce the same file name.
							String tempFileName = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString();
							DoFile.saveFileWithPath(loadedImage, tempFileName + ".jpg", UTopMainActivity.FILE_PATH_CAMERA);
							// The path passed here is built from the same folder and name used by
							// the save call above.
							PhoneConfig.scanPhotos(UTopMainActivity.FILE_PATH_CAMERA + "/" + tempFileName + ".jpg", context);
							Util.toastMessage(RenderingItemActivity.this, "图片已下载至相册.");
						} catch (IOException e) {
							e.printStackTrace();
							Util.toastMessage(RenderingItemActivity.this, "下载失败.");
						}
					} else {
						Util.toastMessage(RenderingItemActivity.this,"下载失败.");
					}
					spinner.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

		} else {
			Util.toastMessage(this, "找不到图片,下载失败.");
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void toBack(){
		// The launching intent is reused as the result, so its original extras come back with it.
		// "isCollection" is added only when a favorite succeeded; RESULT_OK is always set.
		Intent intent = getIntent();
		if(isCollection){
			intent.putExtra("isCollection", "1");
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 开始动画
	 */
	private void startAnimation() {
		mAnimation.setVisibility(View.VISIBLE);
		mAnimation.startAnimation(animation);
		// The Handler is created on the UI thread, so the delayed task runs there and can touch
		// views.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				imgv_eye.startAnimation(animationEye);
				// Only the displayed count is raised by one; the model's browser number is left
				// unchanged.
				txt_showNum_ll.setText(String.valueOf(myRenderings.getBrowserNum() + 1));
				mAnimation.setVisibility(View.GONE);
			}
		}, 800);
	}
}
