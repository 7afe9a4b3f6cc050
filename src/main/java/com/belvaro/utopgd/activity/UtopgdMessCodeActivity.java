/*
 * Runs a phone-verification screen: the user types a mobile number, requests an SMS code, then
 * submits the six-digit code for checking by the server. The "isRegist" extra picks the mode (0, 1
 * or 2). The mode decides which SMS endpoint is called and what follows a successful check: modes
 * 0 and 1 open the password-setting screen, and mode 2 posts the application data. A background
 * thread counts down the resend timer and posts messages to a main-thread Handler, which is the
 * only code that updates the button after the countdown starts. The thread and the network
 * callbacks share rNum, isStart, isRegisterPhone and isNetFail to stop or reset the countdown.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UtopgdMessCodeActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * 上下文
	 */
	private Context mContext;
	
	private Button btn_submit;
	/**
	 * 标题
	 */
	private TextView titleTextView;
	
	private Button getMessBtn;
	EditText phoneEdit;
	EditText codeEdit;
	/**
	 * 倒计时秒数
	 */
	int rNum=60;
	/**
	 * 是否正在倒计时
	 */
	boolean isStart;
	/**
	 * 是否是已经注册的手机
	 */
	boolean isRegisterPhone;
	/**
	 * 网络失败
	 */
	boolean isNetFail;
	/**
	 * 是否正在请求验证码
	 */
	boolean isGetMessCode;
	/**
	 * 手机号码
	 */
	String phoneNum;
	/**
	 * 请求类型
	 * 0普通,1注册,2提交申请
	 */
	int isRegist;
	/**
	 * 上传参数
	 */
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	String realname;
	/**
	 * Read only in mode 2; it picks the analytics event in sendContentInfo and is also sent to the
	 * server as a string.
	 */
	int serviceType;
	/**
	 * 消息常量
	 */
	public static final int TYPE_MINE=1;
	public static final int TYPE_PUBLIE=2;
	
	ImageView close_imageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gd_message_code_layout);
		// Appends an entry of type "37" with the current local time to the application-wide
		// operation log before any view is looked up.
		UILApplication.logOperator.add(new TLog("进入免费报价", "37", DoDate.getLocalTime()));
		mContext =this;
		// findView also reads the launching intent's extras, so the mode and any prefilled number
		// are set before a click can arrive.
		findView();
		initData();
	}

	private void findView() {
		((TextView)findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		getMessBtn = (Button)findViewById(R.id.getMess_btn);
		getMessBtn.setOnClickListener(this);
		phoneEdit = (EditText)findViewById(R.id.edit_loginName);
		titleTextView = (TextView)findViewById(R.id.txt_title);
		// Replaces the title just taken from the intent extra, so the header always shows this
		// fixed text.
		titleTextView.setText("手机验证");
		codeEdit = (EditText)findViewById(R.id.edit_code);
		
		findViewById(R.id.imageView_back).setOnClickListener(this);
		close_imageView = (ImageView) findViewById(R.id.close_imageView);
		close_imageView.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
		@Override
	       public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
			
		@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) { }
			
		@Override
			public void afterTextChanged(Editable arg0) {
				// Shows the clear icon only while the phone field has text. Tapping the icon
				// empties the field, which runs this again and hides it.
				String str=arg0.toString();
				if(str.length()>0)
				{
					close_imageView.setVisibility(ImageView.VISIBLE);
				}else
				{
					close_imageView.setVisibility(ImageView.GONE);
				}
			}
		});
		//自动显示软键盘
		InputMethodManager imm = (InputMethodManager) phoneEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Pops up the keyboard, and ADJUST_RESIZE makes the window resize rather than pan when the
		// keyboard is shown.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		
		// Mode defaults to 0 when the extra is absent. Mode 2 carries the application fields later
		// posted by sendContentInfo, and mode 1 may prefill the number.
		isRegist = getIntent().getIntExtra("isRegist", 0);
		if(isRegist==2)
		{
			provinceCode=getIntent().getStringExtra("provinceCode");
			cityCode=getIntent().getStringExtra("cityCode");
			areaCode=getIntent().getStringExtra("areaCode");
			realname=getIntent().getStringExtra("realname");
			serviceType=getIntent().getIntExtra("serviceType", 0);
		}else if(isRegist==1)
		{
			// This local variable shadows the field; the field phoneNum is set only when a code is
			// requested.
			String phoneNum=getIntent().getStringExtra("phoneNum");
			if(phoneNum!=null&&phoneNum.length()>0)
			{
				phoneEdit.setText(phoneNum);
			}
		}
		
	}

	private void initData() {
		SharedPreferencesConfig.saveTheAppFirst(mContext, 1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		// Submitting requires Wi-Fi or mobile data as reported by NetState; otherwise a toast is
		// shown and nothing is sent.
		case R.id.btn_submit:
			//提交
			if(NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState())
			{
				m_checkidentifyingcode();
			}
			else
			{
				Util.toastMessage((Activity)mContext, "网络已断开.请连接WIFI或GPRS.");
			}
			break;
		case R.id.close_imageView:
			phoneEdit.setText("");
			break;
		case R.id.getMess_btn:
			// isStart is raised before the connectivity check; the countdown thread started by
			// startTime loops only while it stays true.
			isStart=true;
			if(NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState())
			{
				m_getidentifyingcode();
			}
			else
			{
				Util.toastMessage((Activity)mContext, "网络已断开.请连接WIFI或GPRS.");
			}
			break;

		default:
			break;
		}
	}
	private void m_getidentifyingcode()
	{
		// Accepts only an 11-character number that also passes ClassRegex's check. For example, a
		// 10-digit entry fails the length test and shows a toast. The countdown starts before the
		// request is sent, so the button is disabled at once.
		phoneNum=phoneEdit.getText().toString().trim();
		if(phoneNum.length()==11&&ClassRegex.getPatternCheckPhoneNum(phoneNum))
		{
			isGetMessCode=true;
			startTime();
		}
		else
		{
			Util.toastMessage((Activity)mContext, mContext.getString(R.string.input_right_phone));
			return ;
		}
		// Each of the three mode branches dismisses this dialog, either in its success finally
		// block or in onFailure.
		Util.showProgressDialog((Activity)mContext, "提示","正在请求,请稍后...");
		Map <String,String> params_body=new HashMap<String, String>();
		params_body.put("userMobile",phoneNum);
		// Modes 0 and 1 send the number under "userMobile"; mode 2 builds its own map keyed
		// "mobile".
		if(isRegist==0)
		{
			HttpInterfaceImpl.getInstance().rLoad(mContext, params_body,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String messageString = new String(responseInfo.result);
					try {
						int resCode=new JSONObject(messageString).getInt("resCode");
				        switch (resCode) {
						// A successful send shows no toast and leaves the countdown running.
						case 10091:
							//获取验证码成功
							break;
						case 10092:
							//手机号码已注册
							Util.toastMessage((Activity)mContext, mContext.getString(R.string.phone_has_register_two));
							// Setting isRegisterPhone makes the countdown thread clear the flag
							// and stop on its next tick without posting a tick; message 2
							// re-enables the button straight away.
							isRegisterPhone =true;
							// 手机已注册
							Message message=new Message();
							message.what=2;
							handler.sendMessage(message);
							break;
						case 10093:
							// 无效手机号码
							Util.toastMessage((Activity)mContext, "请输入有效手机号码.");
							break;
							
						case 10094:
							// 发送验证码失败
							break;
							
						default:
							//操作失败
							Util.toastMessage((Activity)mContext, "操作失败.");
							break;
						}
				    } catch (JSONException e) {
						// A malformed body is only logged; the finally still dismisses the dialog,
						// and the countdown keeps going.
						e.printStackTrace();
					}finally {
				    	Util.dismissDialog();
				    }
						
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage((Activity)mContext, "请求失败,请检查网络.");	
					Message message=new Message();
					message.what=3;
					handler.sendMessage(message);
					// The countdown thread checks isNetFail on each tick; when it sees the flag it
					// clears it and stops.
					isNetFail=true;
				}
			});
		}else if(isRegist==1)
		{
			// Registration mode: 10131 is a silent success, 10134 shows a success toast, and 10132
			// reports an unregistered number.
			HttpInterfaceImpl.getInstance().reqRegSMScode(mContext, params_body,new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String messageString = new String(responseInfo.result);
					try {
							int resCode=new JSONObject(messageString).getInt("resCode");
					        switch (resCode) {
							case 10131:
								//已注册,发送验证码成功
								break;
							case 10132:
								//手机号码未注册
								Util.toastMessage((Activity)mContext, "手机号码未注册.");
								break;
							case 10134:
								Util.toastMessage((Activity)mContext, "获取验证码成功.");
								break;
								
							default:
								//操作失败
								Util.toastMessage((Activity)mContext, "操作失败.");
								break;
							}
							
					    } catch (JSONException e) {
							e.printStackTrace();
						}finally {
					    	Util.dismissDialog();
					    }
						
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage((Activity)mContext, "请求失败,请检查网络...");	
					Message message=new Message();
					message.what=3;
					handler.sendMessage(message);
					isNetFail=true;
				}
			});
			return;
		}else if(isRegist==2)
		{
			//发验证码
			Map <String,String> params_body1=new HashMap<String, String>();
			params_body1.put("mobile",phoneNum);
			// Application mode uses its own endpoint; 102641 is treated as a silent success.
			HttpInterfaceImpl.getInstance().getgdSMScode(mContext,params_body1 , new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String messageString = new String(responseInfo.result);
					try {
						int resCode=new JSONObject(messageString).getInt("resCode");
						
						switch (resCode) {
						case 102641:
							break;
						case 102642:
							//发送验证码失败
							Util.toastMessage((Activity)mContext, "发送验证码失败.");
							break;
						case 102649:
							// 系统异常
							Util.toastMessage((Activity)mContext, "系统出错.");
							break;
							
						default:
							//操作失败
							Util.toastMessage((Activity)mContext, "操作失败.");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally {
				    	Util.dismissDialog();
				    }
					
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					Util.dismissDialog();
					Util.toastMessage((Activity)mContext, "请求失败,请检查网络...");	
					Message message=new Message();
					message.what=3;
					handler.sendMessage(message);
					isNetFail=true;
				}
			});
			return;
		}
	}
	/**
	 * 提交
	 */
	private void m_checkidentifyingcode() {
		// Exactly six characters are required after trimming. The number sent is the field
		// phoneNum captured at the last code request, not the current text of the phone box.
		String authCode=codeEdit.getText().toString().trim();
		if(authCode.length()!=6)
		{
			Util.toastMessage((Activity)mContext, mContext.getString(R.string.input_right_message_code));
			return ;
		}
		Util.showProgressDialog((Activity)mContext, "提示","正在验证数据,请稍后...");
		//验证
		Map <String,String> bodyMap=new HashMap<String,String>();
		bodyMap.put("smsCode",authCode);
		bodyMap.put("userMobile",phoneNum);
		// The same verification call is used in every mode; only the handling of success differs.
		HttpInterfaceImpl.getInstance().veriPassword(mContext, bodyMap, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				try {
					int resCode=new JSONObject(messageString).getInt("resCode");
					// 10101 means the code is correct. Modes 0 and 1 pass the mode and the number
					// to UtopgdSettingPwActivity, then close both this screen and the login screen
					// through its static reference. Mode 2 posts the application instead.
					if (resCode==10101) {
						if(isRegist!=2)
						{
							//验证成功,跳转到设置密码页面
							Intent intent=new Intent();
							intent.putExtra("isRegist", isRegist);
							intent.putExtra("phoneNum", phoneNum);
							intent.setClass(UtopgdMessCodeActivity.this.context,UtopgdSettingPwActivity.class);
							context.startActivity(intent);
							finish();
							UtopgdLoginActivity.loginActivity.finish();
						}else
						{
							// The finally below dismisses the dialog right after this call starts
							// its request, so the submission runs with no progress dialog.
							sendContentInfo();
						}
					}
					else if(resCode==10102)
					{
						//验证码错误
						Util.toastMessage((Activity)mContext, "验证码错误.");
					}
					else{
						Util.toastMessage((Activity)mContext, "操作失败.");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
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
	private void startTime()
	{
		// The label shows the current rNum, and the button stays disabled until the handler
		// re-enables it.
		getMessBtn.setText("("+rNum+"s重新发送)");
		getMessBtn.setEnabled(false);
		// Each second the thread decrements rNum. Starting at 60, ticks 1 to 59 post message 1
		// with 59 down to 1, and tick 60 reaches 0, clears isStart and posts -1. A raised
		// isRegisterPhone or isNetFail flag ends the loop early instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(isStart)
				{
					try {
						Thread.sleep(1000);
						rNum--;
						if(rNum<=0)
						{
							isStart=false;
							Message message=new Message();
							message.what=-1;
							handler.sendMessage(message);
						}else
						{
							if(isRegisterPhone)
							{
								isRegisterPhone=!isRegisterPhone;
								break;
							}else if(isNetFail)
							{
								isNetFail=!isNetFail;
								break;
							}else
							{
								Message message=new Message();
								message.what=1;
								handler.sendMessage(message);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						// Clearing isStart ends the loop after an interrupt.
						isStart=false;
					}
				}
			}
		}).start();
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so its messages run
	 * there and may touch the button.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			// Countdown tick: refreshes the label with the remaining seconds.
			case 1:
				getMessBtn.setTextColor(mContext.getResources().getColor(R.color.dialog_login));
				getMessBtn.setText("("+rNum+"s重新发送)");
				break;
			// Sent when the number is already registered; it stops the countdown and restores the
			// request button.
			case 2:
				isStart=false;
				getMessBtn.setText("获取验证码");
				getMessBtn.setTextColor(mContext.getResources().getColor(R.color.red));
				getMessBtn.setEnabled(true);
				break;
			// Sent after a network failure; it stops the countdown and offers a resend.
			case 3:
				isStart=false;
				getMessBtn.setText("重新发送");
				getMessBtn.setTextColor(mContext.getResources().getColor(R.color.red));
				getMessBtn.setEnabled(true);
				break;
			// The countdown has finished. rNum is restored to 60 and isStart is raised again, so
			// the next startTime loop can run.
			case -1:
				rNum=60;
				isStart=true;
				getMessBtn.setText("重新发送");
				getMessBtn.setTextColor(mContext.getResources().getColor(R.color.red));
				getMessBtn.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};
	//重写返回键
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {        
		//按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK ){
			// Once a valid number has been submitted for a code, Back opens a confirm dialog
			// instead. Returning false skips super, so this key press does not finish the
			// activity.
			if(isGetMessCode)
			{
					new BELVARODialog(mContext).ShowDialogtwo(this, R.layout.layout_dialog1,
							"", mContext.getString(R.string.isWaiting), getString(R.string.back_button),
							getString(R.string.waiting_button), waitListener);
					return false;
				}
			}	
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * The callback given to the confirm dialog has an empty execute body, so a choice in the
	 * dialog triggers nothing here.
	 */
	private BELVARODialog.OnClickListener waitListener = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {

		}
	};
	
	/**
	 * 发送内容
	 */
	private void sendContentInfo()
	{
		// Records one analytics event for serviceType 0, 1 or 2; any other value records none.
		switch (serviceType) {
		case 0:
			MobclickAgent.onEvent(mContext, "Click_yf_submit_phone");
			break;
		case 1:
			MobclickAgent.onEvent(mContext, "Click_bj_submit_phone");
			break;
		case 2:
			MobclickAgent.onEvent(mContext, "Click_dk_submit_phone");
			break;
		default:
			break;
		}
		// All values except phoneNum come from the intent extras read in findView for mode 2.
		Map <String,String> params_body1=new HashMap<String, String>();
		params_body1.put("userName",realname);
		params_body1.put("serviceType",String.valueOf(serviceType));
		params_body1.put("userMobile",phoneNum);
		params_body1.put("provinceCode",provinceCode);
		params_body1.put("cityCode",cityCode);
		params_body1.put("areaCode",areaCode);
		
		HttpInterfaceImpl.getInstance().sendGDapplyInfo(mContext, params_body1, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				Log.e("UtopFreeOfferActivity", " sendContentInfo messageString==="+messageString);
				try {
					
					int resCode=new JSONObject(messageString).getInt("resCode");
					
					switch (resCode) {
					// 102601 shows a success toast and closes the screen; 102609 shows a failure
					// toast; other codes are ignored.
					case 102601:
					//申请成功
						Util.toastMessage(UtopgdMessCodeActivity.this, "申请成功");
						finish();
						break;
						
					case 102609:
						//提交申请失败
						Util.toastMessage(UtopgdMessCodeActivity.this, "提交失败");
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
				    	Util.dismissDialog();
				    }
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed submission only dismisses the dialog and shows no message.
				Util.dismissDialog();
			}
		});
		
	}
	
}
