/*
 * Shows a password dialog that collects a new password twice, validates it locally, MD5-hashes it
 * and sends it with the phone number to one of two server calls. The choice of call depends on
 * isRegist. On a success code, it saves the login info, starts an automatic sign-in, dismisses
 * itself and opens the screen chosen by ProjectConfig.CurrentClick. The hosting context is cast to
 * Activity throughout, so the dialog must be created from an Activity.
 */
package com.belvaro.utopgd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.FeedbackActivity;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.BELVAROActivity;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UTopMainActivity;
import com.belvaro.utopgd.activity.UTopUpdatePassword;
import com.belvaro.utopgd.activity.UTopUserInfoActivity;
import com.belvaro.utopgd.activity.UTopZXYSActivity;
import com.belvaro.utopgd.activity.UtopAddressActivity;
import com.belvaro.utopgd.activity.UtopMsg;
import com.belvaro.utopgd.activity.UtopRenovationInfo;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.AutoLogin;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.belvaro.utopgd.util.NetState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码
 */
public class SettingPasswordDialog extends Dialog implements View.OnClickListener {

	EditText _edit_password;
	EditText _edit_passwordAgain;
	Context mContext;
	Button cancel;
	Button finish;
	private LayoutInflater inflater;
	/**
	 * Zero selects the setPassword call; any other value selects updatePassword.
	 */
	int isRegist = 0;
	String phoneNum;
	/**
	 * First holds the trimmed plain text, then is replaced by its MD5 hash before the request. The
	 * success callbacks therefore save the hash, not the typed text.
	 */
	String password;
	String passwordAgain;

	/**
	 * Builds the view by hand and wires both buttons to onClick. Only the second field gets the
	 * text watcher.
	 */
	public SettingPasswordDialog(Context context, int isRegist, String phoneNum) {
		super(context, R.style.MyDialog);
		this.isRegist = isRegist;
		mContext = context;
		this.phoneNum = phoneNum;
		inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_dialog_password, null);
		_edit_password = (EditText) v.findViewById(R.id.edit_password);
		_edit_passwordAgain = (EditText) v
				.findViewById(R.id.edit_password_again);
		_edit_passwordAgain.addTextChangedListener(textWatcher);
		cancel = (Button) v.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
		finish = (Button) v.findViewById(R.id.btn_ok);
		finish.setOnClickListener(this);
		setContentView(v);
		setCanceledOnTouchOutside(true);

		 // Widens the dialog to 90% of the display width, for example 1080 px gives (int)(1080 *
		 // 0.9) = 972 px. The cast to Activity throws ClassCastException for a non-Activity
		 // context.
		 android.view.WindowManager.LayoutParams layoutParams =
		 this.getWindow().getAttributes();
		 Display display = ((Activity) mContext).getWindowManager()
		 .getDefaultDisplay();
		 layoutParams.width = (int) (display.getWidth() * 0.9);
		 this.getWindow().setAttributes(layoutParams);
		 // Keeps the keyboard hidden on open and resizes the window when it appears.
		 this.getWindow().setSoftInputMode(
		 WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
		 | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * Only recolors the OK button as a readiness cue and never blocks a click. Because it listens
	 * to the second field alone, edits in the first field show up only after the second field
	 * changes.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String password = _edit_password.getText().toString().trim();
			String passwordAgain = _edit_passwordAgain.getText().toString()
					.trim();
			// Requires at least 6 trimmed characters in both fields, with no upper limit. A
			// 20-character entry still turns the button to the ready color even though m_registe
			// rejects it.
			if (password.trim().length() >= 6
					&& passwordAgain.trim().length() >= 6) {
				finish.setTextColor(mContext.getResources().getColor(
						R.color.top_bg));
			} else {
				finish.setTextColor(mContext.getResources().getColor(
						R.color.dialog_login));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:

			this.dismiss();
			break;
		case R.id.btn_ok:
			// Checks connectivity before any validation, so with no Wi-Fi or mobile data only the
			// network toast appears.
			if (NetState.getInstance().isWifiState()
					|| NetState.getInstance().isGprsState()) {
				m_registe();
			} else {

				Util.toastMessage((Activity) mContext,
						"网络已断开.请连接WIFI或GPRS.");
			}
			break;
		}
	}

	private void m_registe() {
		password = _edit_password.getText().toString().trim();
		passwordAgain = _edit_passwordAgain.getText().toString().trim();
		// Rejects length outside 6..16 or text failing the letters-and-numbers check. For example
		// "abc12" (5) and a 17-character string both fail here, before equality is compared.
		if((password.length() < 6 || passwordAgain.length() < 6) || (password.length() > 16 || passwordAgain.length() > 16) || !ClassRegex.getPatternLettersAndNumbers(password) || !ClassRegex.getPatternLettersAndNumbers(passwordAgain)){
			Util.toastMessage((Activity) mContext, mContext.getString(R.string.input_right_regis_ps));
		} else if(!password.equals(passwordAgain)){
			Util.toastMessage((Activity) mContext, mContext.getString(R.string.agian_ps_same_ps));
		} else {
			// The progress dialog opened here is closed by Util.dismissDialog in each callback
			// path.
			Util.showProgressDialog((Activity)mContext, "提示", "正在验证数据,请稍后...");
			password = MD5Util.getMD5(password);
			Map<String, String> params_body = new HashMap<String, String>();
			params_body.put("userMobile", phoneNum);
			params_body.put("password", password);
			// isRegist is 0 when the phone number is not yet registered, so this branch creates
			// the password.
			if(isRegist == 0) {	//手机未被注册
				HttpInterfaceImpl.getInstance().setPassword(mContext, params_body, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						Log.e("SettingPasswordDialog", "messageString received");
						try {
							JSONObject jObject = new JSONObject(messageString);
							int resCode = jObject.getInt("resCode");
							// Only 10111 counts as success for this call. Any other code leaves
							// the dialog open so the user can retry.
							if(resCode == 10111){
								String userID = jObject.getString("userID");
								String token = jObject.getString("token");
								// Stores the returned userID and token, the phone number, the
								// hashed password, and the city code read back from preferences.
								SharedPreferencesConfig.saveLoginInfo((Activity)mContext, userID, phoneNum, password, token,  SharedPreferencesConfig.getLocationCityCode((Activity.class.cast(mContext))));

								Util.toastMessage((Activity)mContext, "注册成功!");
								
								// Starts the sign-in before dismissing, so it runs with the same
								// context the dialog holds.
								new AutoLogin(mContext,0).signIn();
								dismiss();
								
					 			// Finishes the host only when it is a BELVAROActivity. ToActivity
					 			// still starts the next screen from that context afterwards.
					 			if(((Activity)mContext) instanceof BELVAROActivity) {
					 				((Activity)mContext).finish();
					 			}
								
								ToActivity();	//详情看下面
			  					
							} else if(resCode == 10112){
								Util.toastMessage((Activity)mContext, "注册失败.");
							} else {
								Util.toastMessage((Activity)mContext, "请求失败,请检查网络.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures close the progress dialog and show the network
						// message without dismissing this dialog.
						Util.dismissDialog();
						Util.toastMessage((Activity)mContext, "请求失败,请检查网络.");
					}
				});
			} else {	//手机已经被注册
				// Used when the phone number is already registered, to replace its password.
				HttpInterfaceImpl.getInstance().updatePassword(mContext, params_body, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jObject = new JSONObject(messageString);
							
							int resCode = jObject.getInt("resCode");
							// 10141 is the success code for the update call. The steps after it
							// mirror the registration branch, except the host activity is not
							// finished here.
							if(resCode == 10141){
								String userID = jObject.getString("userID");
								String token = jObject.getString("token");
								SharedPreferencesConfig.saveLoginInfo((Activity)mContext, userID, phoneNum, password, token,  SharedPreferencesConfig.getLocationCityCode((Activity.class.cast(mContext))));
								
								Util.toastMessage((Activity)mContext, "修改密码成功!");
								new AutoLogin(mContext,0).signIn();
								dismiss();
								
								ToActivity();	//详情看下面
								
							} else if(resCode == 10142) {
								// The update call's failure code shows the same text as a
								// registration failure.
								Util.toastMessage((Activity)mContext, "注册失败.");
							} else {
								Util.toastMessage((Activity)mContext, "请求失败,请检查网络.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((Activity)mContext, "请求失败,请检查网络.");
					}
				});
			}
			
		}
	}
	// 编写的跳转页面
	public void ToActivity(){
		// Sets the refresh flag for whichever screen is shown next, even when the switch matches
		// no case.
		ProjectConfig.isRefresh=true;
		// CurrentClick holds the code of the entry the user tapped before being asked to log in.
		// Unknown codes fall to default and navigate nowhere.
		switch (ProjectConfig.CurrentClick) {
		case 10001:
			Intent intentMain = new Intent(mContext, UTopMainActivity.class);
			mContext.startActivity(intentMain);
			break;
		case 10004:	//点击“装修预算”
			Intent intentBudget = new Intent(mContext,UTopZXYSActivity.class);
			mContext.startActivity(intentBudget);
			break;
		case 10005:	//点击“消息”模块
			Intent intentMessage  =new Intent(mContext, UtopMsg.class);
			mContext.startActivity(intentMessage);
			break;
		// Switches tabs in place instead of starting an activity, and does nothing unless the
		// context is UTopMainActivity.
		case 1009:	//切换到主页面的第四个标签
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).tabAdapter.changeTab(3);
			}
			break;
		case 1011:	//点击个人中心模块的“修改住址”
			Intent loginToaddressInfo = new Intent(mContext, UtopAddressActivity.class);
			mContext.startActivity(loginToaddressInfo);
			break;
		case 10003:
			Intent loginToRenovationInfo = new Intent(mContext, UtopRenovationInfo.class);
			mContext.startActivity(loginToRenovationInfo);
			break;
		case 10006: //点击意见反馈
			// Refreshes the main screen's mine fragment first, when hosted by UTopMainActivity, so
			// it reflects the new login when the user returns.
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).mineFragment.initData();
			}
			Intent intentFeedback =new Intent(mContext, FeedbackActivity.class);
			mContext.startActivity(intentFeedback);
			break;
		case 10007: //点击修改密码
			if (mContext instanceof UTopMainActivity) {
				((UTopMainActivity) mContext).mineFragment.initData();
			}
			Intent intentUTopUpdatePassword =new Intent(mContext, UTopUpdatePassword.class);
			mContext.startActivity(intentUTopUpdatePassword);
			break;
		case 10008: //点击用户信息个人中心
			Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
	
}
