/*
 * Sets the pay password in three steps, each a fragment shown in turn inside one container. The
 * first fragment checks the login password with the server, the second verifies an SMS code sent
 * to the stored mobile number, and the third sends the new pay password. Each step moves forward
 * by casting its host to V12SetingPayPswd and calling showFragment with the next index, so the
 * fragments work only inside this activity. Passwords are sent as MD5 hashes, and each server
 * reply is parsed with Gson into a string map whose resCode decides success.
 */
package com.belvaro.utopgd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.MD5Util;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码设置
 */
@ContentView(R.layout.v12utop_setpaypaswd)
public class V12SetingPayPswd extends V12BaseActivity {
	/**
	 * The three step fragments are built once with the activity; indices 0, 1 and 2 passed to
	 * showFragment select them in order.
	 */
	Fragment[] fragments = {new FirstFragment(),new SecondFragment(),new ThirdFragment()};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Starts at the login-password check.
		showFragment(0);
	}

	private void showFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_left_exit);
		// replace swaps out the current step, and the transaction is not added to the back stack.
		// So the system back action leaves the activity instead of returning to the previous step.
		ft.replace(R.id.fragment_container, fragments[index]);
		ft.commit();

	}
	

	@OnClick(R.id.iv_goback)
	public void goBack(View v) {
		finish();
	}

	public static class ThirdFragment extends Fragment {

		@ViewInject(R.id.edPswd1)// 新支付密码
		private EditText edPswd1;
		@ViewInject(R.id.edPswd2)// 确认支付密码
		private EditText edPswd2;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.v12utop_setpaypaswd_fragment3, container, false);
			// Injection into the inflated view fills both fields and binds showNext to the next
			// button.
			ViewUtils.inject(this,view);
			return view;
		}
		
		@OnClick(R.id.next)
		public void showNext(View v){
			// Each field is trimmed before the check, so a field containing only spaces counts as
			// empty.
			if (TextUtils.isEmpty(edPswd1.getText().toString().trim())) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.input_right_pay_ps),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(edPswd2.getText().toString().trim())) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.input_right_pay_ps),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!edPswd1.getText().toString().trim()
					.equals(edPswd2.getText().toString().trim())) {
				Toast.makeText(
						getActivity(),
						getActivity()
								.getString(R.string.agian_ps_same_pay_ps),
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The stored login password is an MD5 hash, so the new pay password is hashed the same
			// way before comparing. A pay password equal to the login password is refused with a
			// toast, and no request is sent.
			String loginps = SharedPreferencesConfig
					.getUserPassword(getActivity());
			// 登录密码以MD5形式保存
			String newps = MD5Util.getMD5(edPswd1.getText().toString().trim());
			if (loginps.equals(newps)) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.login_ps_same_pay_ps),
						Toast.LENGTH_SHORT).show();
			} else {
				// Sends the hashed new pay password; super.onSuccess runs before the reply is
				// read.
				HttpInterfaceImpl.getInstance().setPassword(getActivity(),
						MD5Util.getMD5(edPswd1.getText().toString().trim()),
						new QTTRequestCallBack(getActivity(), "正在设置支付密码") {
							@Override
							public void onSuccess(ResponseInfo<String> paramResponseInfo) {
								super.onSuccess(paramResponseInfo);
								// Only a resCode of "101301" counts as success and closes the
								// whole activity; any other value, including a missing one, shows
								// the failure toast.
								if ("101301".equals(((Map) new Gson().fromJson(paramResponseInfo.result,new TypeToken<Map<String, String>>() {}.getType())).get("resCode"))) {
									getActivity().finish();
									Toast.makeText(ThirdFragment.this.getActivity(), "设置支付密码成功.", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(ThirdFragment.this.getActivity(), "设置支付密码失败.", Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		}
	}
	public static class SecondFragment extends Fragment {

		/**
		 * Seconds left before the SMS code can be requested again; the label shows the value and
		 * then it is decremented.
		 */
		private int count = 60;
		@ViewInject(R.id.secondcxhq)// 重新获取
		private TextView secondcxhq;
		@ViewInject(R.id.edPswd)// 短信验证码
		private EditText edPswd;

		@OnClick(R.id.secondcxhq)
		public void getVairyCode(View v) {
			Map<String, String> params = new HashMap<String, String>();
			// The code goes to the mobile number stored in SharedPreferencesConfig, not to a
			// number typed on this screen.
			params.put("userMobile", SharedPreferencesConfig.getUserMobile(getActivity()));
			HttpInterfaceImpl.getInstance().reqRegSMScode(getActivity(), params, new QTTRequestCallBack(getActivity(), "正在获取验证码...") {
				@Override
				public void onSuccess(ResponseInfo<String> paramResponseInfo) {
					super.onSuccess(paramResponseInfo);
					Map<String, String> resultMap = new Gson().fromJson(paramResponseInfo.result,new TypeToken<Map<String, String>>() {}.getType());
					// Only four codes produce a toast; any other code is silent.
					String responseCode = resultMap.get("resCode").toString();
					if ("10131".equals(responseCode)) {
						((V12SetingPayPswd) getActivity()).showToast("获取验证码成功");
					}else if ("10132".equals(responseCode)) {
						((V12SetingPayPswd) getActivity()).showToast("手机号码未注册");
					}else if ("10134".equals(responseCode)) {
						((V12SetingPayPswd) getActivity()).showToast("手机号码未注册");
					}else if ("10139".equals(responseCode)) {
						((V12SetingPayPswd) getActivity()).showToast("手机号码未注册");
					}
					// The countdown restarts after every successful response, whatever the code,
					// and the button stays disabled until it ends.
					count = 60;
					secondcxhq.setText(String.format("%1$s后重新获取", count--));
					secondcxhq.setClickable(false);
					startCount();
				}
			});
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.v12utop_setpaypaswd_fragment2, container, false);
			ViewUtils.inject(this, view);
			// The countdown begins as soon as the step appears, so a new request is not available
			// at once: "60" shows now and count drops to 59.
			secondcxhq.setText(String.format("%1$s后重新获取", count--));
			secondcxhq.setClickable(false);
			startCount();
			return view;
		}

		/**
		 * Each message shows the current count and schedules the next one a second later. With
		 * count at 59 after onCreateView, the label runs from 59 down to 1, and the message that
		 * finds count at 0 restores the label and makes it clickable, about 60 seconds after the
		 * step appeared.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (count == 0) {
					secondcxhq.setText("重新获取");
					secondcxhq.setClickable(true);
				} else {
					secondcxhq.setText(String.format("%1$s后重新获取", count--));
					handler.sendEmptyMessageDelayed(1, 1000);
				}
			}
		};
		/**
		 * Only schedules the first tick; handleMessage keeps the chain going until count reaches
		 * 0.
		 */
		private void startCount() {
			handler.sendEmptyMessageDelayed(1, 1000);
		}
		
		@OnClick(R.id.next)
		public void showNext(View v){
			if (TextUtils.isEmpty(edPswd.getText().toString().trim())) {
				Toast.makeText(getActivity(),
						getActivity().getString(R.string.input_right_message_code),
						Toast.LENGTH_SHORT).show();
			} else {
				Map<String, String> params = new HashMap<String, String>();
				// Sends the trimmed code with the stored mobile number. A resCode of "10101" moves
				// on to the third step, and any other reply shows the wrong-code toast.
				params.put("smsCode", edPswd.getText().toString().trim());
				params.put("userMobile", SharedPreferencesConfig.getUserMobile(getActivity()));
				HttpInterfaceImpl.getInstance().veriPassword(getActivity(), params, new QTTRequestCallBack(getActivity(), "正在验证短信密码") {
					@Override
					public void onSuccess(ResponseInfo<String> paramResponseInfo) {
						super.onSuccess(paramResponseInfo);
						if("10101".equals(((Map) new Gson().fromJson(paramResponseInfo.result,new TypeToken<Map<String, String>>() {}.getType())).get("resCode"))){
							((V12SetingPayPswd) getActivity()).showFragment(2);
						}else{
							Toast.makeText(SecondFragment.this.getActivity(),"验证码错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}
	}
	
	public static class FirstFragment extends Fragment {

		@ViewInject(R.id.edPswd)// 登录密码
		private EditText edPswd;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.v12utop_setpaypaswd_fragment1, container, false);
			// Binds edPswd and the next button's showNext handler to the inflated view.
			ViewUtils.inject(this, view);
			return view;
		}

		@OnClick(R.id.next)
		public void showNext(View v) {
			if (TextUtils.isEmpty(edPswd.getText().toString().trim())) {
				Toast.makeText(getActivity(), getActivity().getString(R.string.input_right_paylogin_ps),
						Toast.LENGTH_SHORT).show();
			} else {			
				 // The login password is checked as its MD5 hash. A resCode of "101441" advances
				 // to the SMS step at index 1; anything else shows a toast and stays on this step.
				 HttpInterfaceImpl.getInstance().chekLognPwd(getActivity(),MD5Util.getMD5(edPswd.getText().toString().trim()), new QTTRequestCallBack(getActivity(), "正在验证登录密码") {
					@Override
					public void onSuccess(ResponseInfo<String> paramResponseInfo) {
						super.onSuccess(paramResponseInfo);
						Map<String, String> resultMap = new Gson().fromJson(paramResponseInfo.result,new TypeToken<Map<String, String>>() {}.getType());
						if("101441".equals(resultMap.get("resCode"))){
							((V12SetingPayPswd) getActivity()).showFragment(1);
						}else{
							Toast.makeText(FirstFragment.this.getActivity(), "密码验证未通过", Toast.LENGTH_SHORT).show();
						}
					}
				 });
				
			}
		}
	}
}
