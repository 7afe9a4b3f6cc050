/*
 * Screen for changing the account password. On submit it reads the old password, the new password
 * and the repeated new password. It checks that each is 6 to 16 characters and passes
 * ClassRegex.getPatternLettersAndNumbers, and that the two new values are equal. It then sends MD5
 * digests of the old and new passwords through HttpInterfaceImpl. A progress dialog covers the
 * request, and the response code selects a toast. On 10471 the returned userID and token are saved
 * to preferences and the screen closes.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.belvaro.utopgd.util.NetState;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class UTopUpdatePassword extends BaseActivity implements View.OnClickListener {
	ImageView mimageView_back;
	TextView txtTitle;
	//旧密码
	EditText meditPasswordOld;
	//新密码
	EditText editPassword;
	//确认新密码
	EditText editPasswordAgain;
	//提交
	Button btnSubmit;
	/**
	 * Refilled from the fields on each submit. passwordOld and password are later overwritten with
	 * their MD5 digests, so the success callback sees hashed values.
	 */
	String passwordOld,password,passwordAgain;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_activity_updatepassword);
		initView();
	}

	public void initView() {
		txtTitle=(TextView) findViewById(R.id.txt_title);
		txtTitle.setText(R.string.update_password);
		mimageView_back=(ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		btnSubmit=(Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		//旧密码
		meditPasswordOld=(EditText) findViewById(R.id.edit_passwordOld);
		//新密码
		editPassword=(EditText) findViewById(R.id.edit_password);
		//确认新密码
		editPasswordAgain=(EditText) findViewById(R.id.edit_passwordAgain);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		case R.id.btn_submit:
			// The submit path runs only when NetState reports Wi-Fi or mobile data. Otherwise a
			// toast is shown and no field is read.
			if(NetState.getInstance().isWifiState()||NetState.getInstance().isGprsState()){
				updatePassword();
			}else{
				Util.toastMessage(this, context.getString(R.string.no_network));
			}
			
			break;

		default:
			break;
		}
		
	}
	
	//提交修改密码
	private void updatePassword(){
		//旧密码
		passwordOld=meditPasswordOld.getText().toString().trim();
		//新密码
		password=editPassword.getText().toString().trim();
		//确认新密码
		passwordAgain=editPasswordAgain.getText().toString().trim();
		//旧密码
		if(passwordOld.length()>=6&&passwordOld.length()<=16&&ClassRegex.getPatternLettersAndNumbers(passwordOld)){
			//密码
			if(password.length()>=6&&passwordAgain.length()>=6&&password.length()<=16&&ClassRegex.getPatternLettersAndNumbers(password)){
				// A failure here or in the new-password check above shows the same
				// input_right_nesps toast.
				if(passwordAgain.length()>=6&&passwordAgain.length()<=16&&ClassRegex.getPatternLettersAndNumbers(passwordAgain)){
					if(passwordAgain.length()>=6){
						// All values are trimmed first, so "abc123 " and "abc123" count as equal.
						// "abc123" against "abc124" stops here with a toast and sends nothing.
						if(!password.equals(passwordAgain)){
							Util.toastMessage(this, context.getString(R.string.nesps_same_againnewps));
						}else{
							// Shown before the request starts. The finally block in onSuccess and
							// the onFailure handler both close it.
							Util.showProgressDialog(UTopUpdatePassword.this, "提示", "正在验证数据,请稍后...");
							// Only digests are sent, and both fields are reassigned, so the plain
							// text is no longer held in them.
							passwordOld=MD5Util.getMD5(passwordOld);
							password=MD5Util.getMD5(password);
							HttpInterfaceImpl.getInstance().updatePassword(context,passwordOld, password, new RequestCallBack<String>() {
								
								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										JSONObject jObject =new JSONObject(responseInfo.result);
										// getInt throws JSONException if resCode is missing or not
										// numeric, which sends control to the catch block.
										int resCode=jObject.getInt("resCode");
										if(resCode==10471){
											//重置成功
											String userID=jObject.getString("userID");
											String token=jObject.getString("token");
											// Stores the returned userID and token with the login
											// name read back from the "userInfo" preferences. The
											// password stored is the MD5 digest assigned above,
											// and the current city code is stored with them.
											SharedPreferencesConfig.saveLoginInfo(UTopUpdatePassword.this, userID,SharedPreferencesConfig.getSharedPreferencesValue(context, "userInfo", "loginName"),password, token, SharedPreferencesConfig.getLocationCityCode(getBaseContext()));
											Util.toastMessage(UTopUpdatePassword.this, "重置密码成功!");
											finish();
										}else if(resCode==10472){
											//旧密码错误
											Util.toastMessage(UTopUpdatePassword.this, "重置密码失败,旧密码错误.");
										}else if(resCode==10473){
											//密码格式不合要求
											Util.toastMessage(UTopUpdatePassword.this, "重置密码失败,密码格式不符合要求.");
										}else{
											// Every resCode other than the three handled above
											// ends here.
											Util.toastMessage(UTopUpdatePassword.this, "重置密码失败,请检查网络.");
										}
										
									} catch (JSONException e) {
										Util.dismissDialog();
										e.printStackTrace();
									}finally{
										// Runs after every branch and after the catch, so the
										// dialog closes whether parsing succeeded or threw.
										Util.dismissDialog();
									}
								
								}
								
								@Override
								public void onFailure(HttpException error, String msg) {
									// On a transport failure only the dialog is closed and no
									// message is shown.
									Util.dismissDialog();
								}
							});
						}
					}
				}else{
					Util.toastMessage(this, context.getString(R.string.input_right_nesps));
				}
			}else{
				Util.toastMessage(this, context.getString(R.string.input_right_nesps));
			}
		}else{
			Util.toastMessage(this, context.getString(R.string.input_old_ps));
		}
		
	}
	
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this); // 统计时长
	}
	public void onPause() {
	    super.onPause();
	    // Pairs with the onResume call so that each visible period is closed off for Umeng.
	    MobclickAgent.onPause(this);
	}
}
