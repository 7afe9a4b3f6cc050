/*
 * Logs a user in with a phone number and password, then opens the screen chosen by
 * ProjectConfig.CurrentClick, which the caller set before opening login. It copies the incoming
 * extras into params and passes them on to that next screen. Submitting checks the input, sends an
 * MD5 of the password through signIn, and reacts to resCode. 10121 marks the user logged in, saves
 * credentials and user info, finishes this screen and routes on; the other codes show a toast.
 * Forgot-password and register both open UtopgdMessCodeActivity, with isRegist set to 1 or 0.
 */
package com.belvaro.utopgd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.execclass.UserInfoUtil;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * 
 * 
 */
public class UtopgdLoginActivity extends BaseActivity implements View.OnClickListener {
	
	public static final int TYPE_MINE = 1;	//从个人中心
	public static final int TYPE_PUBLIE = 2;//从发布需求
	
	private Button btn_submit;
	private Context mContext; 			// 上下文对象
	private TextView titleTextView; 	// 标题
	private TextView registerTextView; 	// 注册button

	private EditText phoneEdit;			// 手机号
	private EditText passwordEdit;		// 密码
	private Map<String, String> params = new HashMap<String, String> ();
    /**
     * Set to the newest instance in onCreate, so other code can reach the open login screen.
     */
    public static UtopgdLoginActivity loginActivity;
	/**输入的账号和密码*/
	String account, password;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gd_login_layout);
		// Adds an operation-log entry with the local time each time the screen is created.
		UILApplication.logOperator.add(new TLog("进入免费报价", "37", DoDate.getLocalTime()));
		mContext = this;
        loginActivity = this;
		findView();
		initData();
	}

	/** 寻找控件 */
	private void findView() {
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		findViewById(R.id.imageView_back).setOnClickListener(this);//返回上一层按钮
		titleTextView = (TextView) findViewById(R.id.txt_title);//标题
		registerTextView = (TextView) findViewById(R.id.tv_save);//注册
		registerTextView.setVisibility(View.VISIBLE);

		findViewById(R.id.forget_ps_textView).setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.edit_loginName);
		passwordEdit = (EditText) findViewById(R.id.edit_pwd);
		
		titleTextView.setText(R.string.signin_str1);
		registerTextView.setText(R.string.regist_step3_str1);

	}
	/** 初始化数据	 */
	private void initData(){
		SharedPreferencesConfig.saveTheAppFirst(mContext,1);
		// LoginDialog hands the next screen's values (a booking's businessID and type) on as extras.
		if (getIntent().getExtras() != null) {
			for (String key : getIntent().getExtras().keySet()) {
				// Each extra is read as a String, so an extra of another type is stored as null.
				params.put(key, getIntent().getStringExtra(key));
			}
		}
	}

	/** 处理控件  click */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.imageView_back://返回上一层按钮
			finish();
			break;
		case R.id.btn_submit://点登录按钮
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			mSignin();
			MobclickAgent.onEvent(mContext, "Click_me_login_submit");

			break;
		case R.id.forget_ps_textView:// 找回密码
			
			account = phoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			
			// Either check is enough to pre-fill the phone number on the next screen, while login
			// demands both. Without it, the code screen opens with no number.
			if (account.length() == 11 || ClassRegex.getPatternCheckPhoneNum(account)) {
				intent.putExtra("phoneNum", account);
			}
			
			intent.putExtra("isRegist", 1);
			intent.setClass(UtopgdLoginActivity.this, UtopgdMessCodeActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(mContext, "Click_me_forget");
			break;
		case R.id.tv_save://注册
			intent.putExtra("isRegist", 0);
			intent.setClass(UtopgdLoginActivity.this,UtopgdMessCodeActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(mContext, "Click_me_sign");
			break;
		default:
			break;
		}
	}
	/** 登录**/
	private void mSignin() {
		account = phoneEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		// The phone must be 11 characters and match the phone pattern. The password must be 6 to
		// 16 characters of letters and digits, so "abc12" (5 characters) fails and shows
		// input_right_ps.
		if (account.length() == 11 && ClassRegex.getPatternCheckPhoneNum(account)) {
			if (password.length() >= 6 && password.length() <= 16 
					&& ClassRegex.getPatternLettersAndNumbers(password)) {
				Util.showProgressDialog((Activity) mContext, "提示", "正在登录,请稍后...");
				// Only the hash is sent, and the same hash is what saveLoginInfo and saveUserInfo
				// receive below.
				password = MD5Util.getMD5(password);
				HttpInterfaceImpl.getInstance().signIn(mContext, account, password, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						JSONObject jObject;
						try {
							jObject = new JSONObject(messageString);
							int resCode = jObject.getInt("resCode");
							// 10121 is success. 10122 means the phone is not registered, and 10123
							// and 10124 show two password messages. Any other code shows a general
							// failure toast.
							if (resCode == 10121) {
							    // Set before the user data is saved, so the screen opened by
							    // ToActivity already sees the logged-in state.
							    ProjectConfig.getInstence().setLogin(true);// 是否登录
								String userID = jObject.getString("userID"); // 用户ID
								String token = jObject.getString("token"); // 凭证
								SharedPreferencesConfig.saveLoginInfo((Activity) mContext,
										userID, account, password, token,
										SharedPreferencesConfig.getLocationCityCode((Activity) mContext));
									new UserInfoUtil((Activity) mContext).saveUserInfo(jObject,account, password);
									finish();
									if( (Activity) mContext instanceof BELVAROActivity)
										((Activity) mContext).finish();
									// Runs after finish, so the next screen starts while this one
									// closes and replaces it.
									ToActivity();

							} else if (resCode == 10122) {
								Util.toastMessage((Activity) mContext, mContext
										.getString(R.string.phone_not_register));
							} else if (resCode == 10123) {
								Util.toastMessage((Activity) mContext, mContext
										.getString(R.string.input_right_ps));
							} else if (resCode == 10124) {
								Util.toastMessage((Activity) mContext,mContext
										.getString(R.string.input_right_ps2));
							} else {
								Util.toastMessage((Activity) mContext, "登录失败,请联系客服. ");
							}
					
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a network failure the dialog closes and a network toast is shown;
						// login state is left as it was.
						Util.dismissDialog();
						Util.toastMessage((Activity) mContext, "登录失败,请检查网络. ");
					
					}
				});
			}else{
				Util.toastMessage((Activity) mContext, mContext
						.getString(R.string.input_right_ps));
			}
		} else {
			Util.toastMessage((Activity) mContext, mContext
					.getString(R.string.input_right_phone));

		}
	}

	/** 登录成功后页面跳转*/
    public void ToActivity(){
        // Sets isRefresh before routing so other screens can tell a login just happened.
        ProjectConfig.isRefresh = true;
        // Each case opens one screen and forwards params. 1009 and unknown values open nothing, so
        // login just closes. For example, autoQuote on the study page sets 10004, which opens
        // UTopZXYSActivity here.
        switch(ProjectConfig.CurrentClick){
            case 10001:
                    Intent loginToMain = new Intent(mContext, UTopgdMainActivity.class);
                    intentAppendParams(loginToMain);
                    mContext.startActivity(loginToMain);
                break;
            case 1009:
                if(mContext instanceof UTopgdMainActivity){
                }
                break;

            /** 装修预算 */
            case 10004:
                Intent intentBudget = new Intent(mContext,UTopZXYSActivity.class);
                intentAppendParams(intentBudget);
                mContext.startActivity(intentBudget);
                break;
            /** 要招标 装修信息 */
            case 10003:
                Intent loginToRenovationInfo = new Intent(mContext,UtopRenovationInfo.class);
                intentAppendParams(loginToRenovationInfo);
                mContext.startActivity(loginToRenovationInfo);
                break;

            /** 收货地址 */
            case 1011:
                Intent loginToaddressInfo = new Intent(mContext,UtopAddressActivity.class);
                intentAppendParams(loginToaddressInfo);
                mContext.startActivity(loginToaddressInfo);
                break;

            /**购物车*/
            case 1012:
                Intent intentGoodsCart = new Intent(mContext,UtopGoodsCarActivity.class);
                intentAppendParams(intentGoodsCart);
                mContext.startActivity(intentGoodsCart);
                break;

            /**商品评论*/
            case 1013:
                Intent vIntent = new Intent(mContext, UtopCommentActivity.class);
                intentAppendParams(vIntent);
                mContext.startActivity(vIntent);
                break;
            /** 我要预约 */
            case 1014:
                Intent intentYY = new Intent(mContext, V12UtopBook.class);
                intentAppendParams(intentYY);
                mContext.startActivity(intentYY);
                break;
            /** 我的消息 */
            case 10005:
                Intent intentMessage = new Intent(mContext, UtopMsg.class);
                intentAppendParams(intentMessage);
                mContext.startActivity(intentMessage);
                break;
            /** 用户信息 */
            case 10008:
                // For user info, password change and feedback, the mine fragment reloads its data
                // first, but only when the context is the main activity.
                if(mContext instanceof UTopgdMainActivity){
                    ((UTopgdMainActivity)mContext).utopgdMineFragment.initData();
                }
                Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
                intentAppendParams(intent);
                mContext.startActivity(intent);
                break;
            /** 密码修改 */
            case 10007:
                if(mContext instanceof UTopgdMainActivity){
                    ((UTopgdMainActivity)mContext).utopgdMineFragment.initData();
                }
                Intent intentUTopUpdatePassword = new Intent(mContext, UTopUpdatePassword.class);
                intentAppendParams(intentUTopUpdatePassword);
                mContext.startActivity(intentUTopUpdatePassword);
                break;
            /** 意见反馈 */
            case 10006:
                if(mContext instanceof UTopgdMainActivity){
                    ((UTopgdMainActivity)mContext).utopgdMineFragment.initData();
                }
                Intent intentFeedback = new Intent(mContext, FeedbackActivity.class);
                intentAppendParams(intentFeedback);
                mContext.startActivity(intentFeedback);
                break;
            default:
                break;
        }
		
    }
	
    
    /** 跳转页面添加map参数*/
    private void intentAppendParams(Intent intent){
    	// Copies every entry as a String extra, so values taken in by initData, such as the title
    	// LoginDialog passes, reach the next screen.
    	if (intent != null && params != null ) {
    		Set<String> sets= params.keySet();
    		 for (String key : sets) {
    			 intent.putExtra(key, params.get(key));
			}
		}
    }
}
