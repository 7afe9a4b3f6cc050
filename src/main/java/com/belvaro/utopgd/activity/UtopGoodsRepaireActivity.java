/*
 * Lets the user file an after-sale request for one order line: a reason of up to 200 characters
 * plus up to three evidence photos. The order identifiers arrive as intent extras in onCreate.
 * Each of the three image slots is a CropImageView, and a non-null save path marks the slot as
 * filled. Tapping an empty slot opens PicWayPop, whose takePic or findPic callback starts an
 * activity for result. onActivityResult writes the shrunk image into a new file under
 * ImageUtils.dir and records that path on the slot chosen by currentIndex. Submitting uploads
 * every recorded file with a JSON body through HttpInterfaceImpl and closes the screen on the
 * success code.
 */
package com.belvaro.utopgd.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.pics.PicShowSign;
import com.belvaro.utopgd.pics.PicWayPop;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.ImageUtils;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*申请商品售后*/
public class UtopGoodsRepaireActivity extends V12BaseActivity implements View.OnClickListener,PicWayPop.CallBack,
																	View.OnLongClickListener{
	private ImageView mBack;
	private EditText mRepaireReason;
	private CropImageView imgView1;
	private CropImageView imgView2;
	private CropImageView imgView3;
	private ImageView mDelete1;
	private ImageView mDelete2;
	private ImageView mDelete3;
	private ImageView mCustImageView;
	/**
	 * Holds the three slots in index order, so the currentIndex set in onClick selects the slot
	 * that a later onActivityResult fills, and checkInfo can loop over every slot.
	 */
	private CropImageView[] imgViews = new CropImageView[3];
	private String mContent;
	private Button mRepaireBtn;
	/**
	 * CAMERA and PICTURE are the request codes given to startActivityForResult; onActivityResult
	 * compares against them to choose its branch.
	 */
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;
	/**
	 * Set when a slot is tapped, before any picker opens; onActivityResult writes into
	 * imgViews[currentIndex], so this value must still point at the tapped slot when the result
	 * returns.
	 */
	private int currentIndex;
	/**
	 * Name of the file the camera app is told to write; takePic sets it and the CAMERA branch of
	 * onActivityResult opens the same name in ImageUtils.dir.
	 */
	private String localTempImageFileName = "";
	/**
	 * These four ids come from intent extras and stay null if the caller omitted one; checkInfo
	 * appends "" to each, so a missing id is sent as the text "null".
	 */
	private String orderId;
	private String shopId;
	private String orderDetailId;
	private String goodsId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_repaire);
		UILApplication.logOperator.add(new TLog("商品订单-申请售后.", "85", DoDate.getLocalTime()));
		initView();
	    // The extras are read after initView, so the views exist even when the ids are missing.
	    if(getIntent() != null) {
	    	Intent vIntent = getIntent();
	    	orderId = vIntent.getStringExtra("orderId");
	    	shopId = vIntent.getStringExtra("shopId");
	    	orderDetailId = vIntent.getStringExtra("orderDetailId");
	    	goodsId = vIntent.getStringExtra("goodsId");

	    }
	}

	/**
	 * Each image slot gets a click listener (view or add a photo) and a long-click listener
	 * (reveal its delete icon); each delete icon clears its matching slot.
	 */
	private void initView(){
		mRepaireReason = (EditText) findViewById(R.id.shyy);
		imgView1 = (CropImageView)findViewById(R.id.imgView1);
		imgView1.setOnClickListener(this);
		imgView1.setOnLongClickListener(this);
		imgView2 = (CropImageView)findViewById(R.id.imgView2);
		imgView2.setOnClickListener(this);
		imgView2.setOnLongClickListener(this);
		imgView3 = (CropImageView)findViewById(R.id.imgView3);
		imgView3.setOnClickListener(this);
		imgView3.setOnLongClickListener(this);
		mDelete1 = (ImageView)findViewById(R.id.delete1);
		mDelete1.setOnClickListener(this);
		
		mDelete2 = (ImageView)findViewById(R.id.delete2);
		mDelete2.setOnClickListener(this);
		
		mDelete3 = (ImageView)findViewById(R.id.delete3);
		mDelete3.setOnClickListener(this);
		
		// The array order must match the delete1..3 icons and the indexes 0..2 used in onClick and
		// onLongClick.
		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;
		
		mBack = (ImageView)findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		mRepaireBtn = (Button) findViewById(R.id.sqwx);
		mRepaireBtn.setOnClickListener(this);
		
		mCustImageView = (ImageView) findViewById(R.id.img_kefu);
		mCustImageView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Every click first hides the soft keyboard (flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS), so popups and the dialer are not covered by it.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
	    // Built on every click but shown only when a filled slot is tapped.
	    PicShowSign showSign = new PicShowSign(this);
	    switch(v.getId()){
		case R.id.imgBack:
			finish();
			break;
			
		case R.id.img_kefu:
			// ACTION_DIAL opens the dialer with the customer-service number filled in; it does not
			// place the call.
			Intent intent = new Intent();   
	        intent.setAction("android.intent.action.DIAL");   
	        intent.setData(Uri.parse("tel:"+ControllerCustomerNumber.getInstance(this).getCustomerNumber())); 
	        startActivity(intent);
			break;
		// A filled slot shows its stored file full size; an empty slot opens the source chooser,
		// and its choice comes back through takePic or findPic.
		case R.id.imgView1:
			currentIndex = 0;
			if(imgView1.getSavePath() != null) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show("file://"+imgViews[currentIndex].getSavePath());
			}else {
				PicWayPop  popView = new PicWayPop(this,this);
				popView.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			
			break;
		case R.id.imgView2:
			currentIndex = 1;
			if(imgView2.getSavePath() != null) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show("file://"+imgViews[currentIndex].getSavePath());
			}else {
				PicWayPop  popView = new PicWayPop(this,this);
				popView.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			
			break;
		case R.id.imgView3:
			currentIndex = 2;
			if(imgView3.getSavePath() != null) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show("file://"+imgViews[currentIndex].getSavePath());
			}else {
				PicWayPop  popView = new PicWayPop(this,this);
				popView.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			
			break;
			
		// Clearing the save path makes the slot count as empty for onClick, onLongClick and
		// checkInfo; the add placeholder is restored and the delete icon stays hidden until the
		// next long press on a filled slot.
		case R.id.delete1:
			imgView1.setSavePath(null);
			imgView1.setImageResource(R.drawable.ic_add2x);
			imgView1.setBackgroundResource(R.drawable.bg_book_img);
			mDelete1.setVisibility(View.GONE);
			break;
			
		case R.id.delete2:
			imgView2.setSavePath(null);
			imgView2.setImageResource(R.drawable.ic_add2x);
			imgView2.setBackgroundResource(R.drawable.bg_book_img);
			mDelete2.setVisibility(View.GONE);
			break;
			
		case R.id.delete3:
			imgView3.setSavePath(null);
			imgView3.setImageResource(R.drawable.ic_add2x);
			imgView3.setBackgroundResource(R.drawable.bg_book_img);
			mDelete3.setVisibility(View.GONE);
			break;
			
		case R.id.sqwx:
			checkInfo();
			break;
		default:break;	
	    }

	}

	/**
	 * The reason must be non-empty and at most 200 characters after trimming; for example, 201
	 * characters gives the input_repaire_content2 toast and no request is sent.
	 */
	private void checkInfo() {
		mContent = mRepaireReason.getText().toString().trim();
		if(TextUtils.isEmpty(mContent)) {
			Toast.makeText(this, getString(R.string.input_repaire_content), Toast.LENGTH_SHORT).show();
		}else {
			if(mRepaireReason.getText().toString().trim().length()<=200) {
				RequestParams requestParams = new RequestParams();
				// Only filled slots are attached, all under the same "filedata" key, so the
				// request carries zero to three files.
				for(CropImageView imageView : imgViews) {
					if(!TextUtils.isEmpty(imageView.getSavePath())) {
						requestParams.addListCB("filedata", new File(imageView.getSavePath()));
					}
				}
				// The ids and reason are serialized by Gson into one JSON string and sent as the
				// single "body" query parameter next to the files.
				Map<String, String> bodyPramas = new HashMap<String, String>();
				bodyPramas.put("goodsId", goodsId+"");
				bodyPramas.put("orderId", orderId+"");
				bodyPramas.put("reason", mContent);
				bodyPramas.put("orderDetailId", orderDetailId+"");
				bodyPramas.put("shopId", shopId+"");

				requestParams.addQueryStringParameter("body", new Gson().toJson(bodyPramas));
				 // QTTRequestCallBack shows the progress message; both callbacks dismiss it
				 // through Util.dismissDialog.
				 HttpInterfaceImpl.getInstance().applyGoodsRepaire(this, requestParams, new QTTRequestCallBack(this, "正在提交售后申请") {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							super.onSuccess(responseInfo);
							String messageString = new String(responseInfo.result);
							try {
								JSONObject jObject = new JSONObject(messageString);
								int resCode = jObject.getInt("resCode");
								// Code 102081 shows commit_success and closes the screen, 102083
								// shows have_repaire_str and stays, and any other code shows
								// commit_falier. A parse error is only printed, and finally
								// dismisses the dialog in every case.
								if(resCode == 102081) {
									Util.toastMessage(UtopGoodsRepaireActivity.this, getString(R.string.commit_success));
									finish();									
								}else if(resCode == 102083) {
									Util.toastMessage(UtopGoodsRepaireActivity.this, getString(R.string.have_repaire_str));
								}else {
									Util.toastMessage(UtopGoodsRepaireActivity.this, getString(R.string.commit_falier));
								}	
							} catch (Exception e) {
								e.printStackTrace();
							}finally {
								Util.dismissDialog();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							super.onFailure(error, msg);
							Util.dismissDialog();
						}
					});
			}else {
				Toast.makeText(this, getString(R.string.input_repaire_content2), Toast.LENGTH_SHORT).show();
			}
		}
	}



	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.imgView1:
			if(imgView1.getSavePath() != null) {
				mDelete1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgView2:
			if(imgView2.getSavePath() != null) {
				mDelete2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgView3:
			if(imgView3.getSavePath() != null) {
				mDelete3.setVisibility(View.VISIBLE);;
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no mounted external storage, every result is dropped with a toast and
		// super.onActivityResult is not called.
		if(!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			showToast("SD卡不可用");
			return;
		}else{
			// Gallery branch: the returned URI must have a non-empty authority, and the DATA
			// column is queried to get the image's file path.
			if(requestCode == PICTURE && resultCode == RESULT_OK && data != null){
				Uri uri = data.getData();
				if(!TextUtils.isEmpty(uri.getAuthority())){
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					if(null == cursor){
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// The file path is read from the first row. An empty cursor or a missing column
					// is reported as not found.
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if(!cursor.moveToFirst() || columnIndex < 0){
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(columnIndex);
					cursor.close();
					// The copy gets a new timestamped name, so earlier photos in other slots are
					// not overwritten.
					File destFile = new File(ImageUtils.dir,System.currentTimeMillis()+".jpg");
					// Decoding the source first confirms it is a readable image; only then is it
					// converted into destFile.
					Bitmap bit = BitmapFactory.decodeFile(path);
					if(bit != null){
						ImageUtils.transImage(path, destFile.getAbsolutePath(), 640, 640, 70);
						// The recorded path is what checkInfo later uploads and what onClick shows
						// full size.
						ImageLoaderHelper.getInstance().displayImage("file://"+destFile.getAbsolutePath(), imgViews[currentIndex]);
						imgViews[currentIndex].setSavePath(destFile.getAbsolutePath());
					}else{
						Toast.makeText(this, "图片没找到,请重新选择.", Toast.LENGTH_SHORT).show();
					}
				}
			}else if(requestCode == CAMERA && resultCode == RESULT_OK){
				File srcFile = new File(ImageUtils.dir,localTempImageFileName);
				File destFile = new File(ImageUtils.dir,System.currentTimeMillis()+".jpg");
				ImageUtils.transImage(srcFile.getAbsolutePath(), destFile.getAbsolutePath(), 640, 640, 70);
				ImageLoaderHelper.getInstance().displayImage("file://"+destFile.getAbsolutePath(), imgViews[currentIndex]);
				imgViews[currentIndex].setSavePath(destFile.getAbsolutePath());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void takePic() {
		// Without mounted external storage nothing happens, because the camera output file has to
		// live in ImageUtils.dir.
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			try{
				localTempImageFileName = "";
				// A fresh timestamped name is used for every shot, and the CAMERA result reads
				// back that same name.
				localTempImageFileName = String.valueOf((System.currentTimeMillis()))+".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(ImageUtils.dir,localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, CAMERA);
			}catch(Exception e){

			}
		}
	}

	@TargetApi(19)
	@Override
	public void findPic() {
		// Opens the picker over external-storage images; the choice returns to onActivityResult
		// under PICTURE.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE);
	}
}
