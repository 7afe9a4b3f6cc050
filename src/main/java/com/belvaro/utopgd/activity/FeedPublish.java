/*
 * Collects a star rating and a short text review for the object whose id and type id arrive as
 * Intent extras, checks them locally, and sends them through HttpInterfaceImpl.ratingOperation. On
 * the success code it builds a Comment from the locally stored user's nickname and logo plus the
 * typed text. It puts that Comment and the server's new average into the launching Intent, returns
 * it as RESULT_OK and finishes. Other codes only show a toast and leave the screen open, so the
 * user can edit the review and submit again.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import org.json.JSONObject;

public class FeedPublish extends BaseActivity implements View.OnClickListener {
	
	private RatingBar mratingBar1;
	private EditText medit_feedText;
	private Button mbtn_submit;
	private Button mbtn_cancel;
	
	/**
	 * Both ids are read from the launching Intent in onCreate and passed unchanged to the rating
	 * request; they are null if the caller did not supply those extras.
	 */
	private String objectId;
	private String objectTypeId;
	/**
	 * 用户信息操作对象
	 */
	UserInfoOperator userInfoOperator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_feedpublish);
		// Created before initView wires the buttons, so it exists by the time a submit callback
		// looks up the current user.
		userInfoOperator = new UserInfoOperator(context);
		Intent intent=getIntent();
		objectId=intent.getStringExtra("objectId");
		objectTypeId=intent.getStringExtra("objectTypeId");
		initView();
	}
	
	private void initView(){
		mratingBar1=(RatingBar)findViewById(R.id.ratingBar1);
		medit_feedText=(EditText)findViewById(R.id.edit_feedText);
		mbtn_submit=(Button)findViewById(R.id.btn_submit);
		mbtn_submit.setOnClickListener(this);
		mbtn_cancel=(Button)findViewById(R.id.btn_cancel);
		mbtn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			uploadFeed();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back and Cancel both finish without calling setResult, so the caller receives
		// RESULT_CANCELED and no comment.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void uploadFeed(){
		// A rating of 0 means no star was chosen. The checks run as rating, then empty text, then
		// length, and only the first failing one is toasted.
		float num=mratingBar1.getRating();
		final String feedContent=medit_feedText.getText().toString();
		if(num<=0){
			Util.toastMessage(FeedPublish.this, "请评分.");
			return;
		}else if(TextUtils.isEmpty(feedContent)){
			Util.toastMessage(FeedPublish.this, "请填写评价内容.");
			return;
		}else if(feedContent.length()>50){
			Util.toastMessage(FeedPublish.this, "评价不能多于50个汉字.");
			return;
		}
		// The float rating is sent in its String form, e.g. 3.5f becomes "3.5" and 4f becomes
		// "4.0".
		HttpInterfaceImpl.getInstance().ratingOperation(context, objectId,
				num+"",objectTypeId, feedContent,
				new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject=new JSONObject(responseInfo.result);
							int resCode=jObject.getInt("resCode");
							// average is read before resCode is tested, so a response without it
							// throws into the catch even when the code means success.
							double average=jObject.getDouble("average");
							if(resCode==10041){
								Util.toastMessage(FeedPublish.this, "评价成功!");
								String userID=SharedPreferencesConfig.getUserID(context);
								UserInfo userInfo=userInfoOperator.select(userID);
								// If no local row matches the stored user id, the success toast
								// still shows, but no result is returned and the screen stays
								// open.
								if(userInfo!=null){
									// The launching Intent is reused to carry the result, so its
									// original objectId and objectTypeId extras go back to the
									// caller together with comment and average.
									final Intent intent=getIntent();
									Comment comment=new Comment();
									comment.setUserID(objectId);
									comment.setNickName(userInfo.getNickName());
									comment.setUserLogos(userInfo.getUserLogo());
									comment.setObjectString(feedContent);
									comment.setCreateDate(DoDate.getLocalTime());
									intent.putExtra("comment", comment);
									intent.putExtra("average", average);
									setResult(RESULT_OK,intent);
									finish();
								}
							}else if(resCode==10042){
								Util.toastMessage(FeedPublish.this, "评价失败,不符合评分规则.");
							}else if(resCode==10043){
								Util.toastMessage(FeedPublish.this, "评价失败,评价内容过长.");
							}else{
								Util.toastMessage(FeedPublish.this, "评价失败,请检查网络.");
							}
						} catch (Exception e) {
							// A response that fails to parse is dropped without a toast; the
							// finally block still dismisses the dialog.
							return;
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}
}
