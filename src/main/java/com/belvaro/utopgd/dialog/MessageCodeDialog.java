/*
 * Runs the code step of the phone sign-up or password-reset flow. The constructor starts the
 * resend countdown at once, the watcher enables next at six characters, resend repeats the send
 * request that isRegist selects, and next asks the server to check the code. The countdown is one
 * Runnable posted to a Handler: startTime cancels any pending tick before restarting, and onStop
 * removes it so no tick runs after the dialog is hidden.
 */
package com.belvaro.utopgd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.NetState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入短信验证码. Second step after RegistDialog, which has already asked the server to send the
 * code to phoneNum. isRegist is RegistDialog's: 0 a new number (register), otherwise a registered
 * number (reset the password). A checked code leads to SettingPasswordDialog with the same values.
 * The resend button waits 60 seconds after each request.
 */
public class MessageCodeDialog extends Dialog implements View.OnClickListener {

	/**
	 * Each tick lowers rNum by one, so 60 one-second ticks pass before resend is enabled again.
	 */
	private static final int WAIT_SECONDS = 60;

	Context mContext;
	EditText codeEdit;
	Button cancel;
	Button next;
	Button reload;
	private LayoutInflater inflater;
	int isRegist = 0;
	String phoneNum;

	/** Seconds left before the code may be asked for again. */
	private int rNum;
	/**
	 * A Handler made without a looper binds to the creating thread's looper, so ticks run on the
	 * thread that built the dialog and may update the button.
	 */
	private Handler handler = new Handler();

	public MessageCodeDialog(Context context, String phoneNum, int isRegist) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.phoneNum = phoneNum;
		this.isRegist = isRegist;
		inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_dialog_code, null);
		((TextView) v.findViewById(R.id.txt_phoneNum)).setText(phoneNum);
		codeEdit = (EditText) v.findViewById(R.id.edit_code);
		codeEdit.addTextChangedListener(textWatcher);
		codeEdit.requestFocus();
		reload = (Button) v.findViewById(R.id.btn_rLoad);
		reload.setOnClickListener(this);
		cancel = (Button) v.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
		next = (Button) v.findViewById(R.id.btn_next);
		next.setOnClickListener(this);
		// Starts disabled because the field is empty; only the watcher turns it on.
		next.setEnabled(false);
		setContentView(v);
		setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9);
		getWindow().setAttributes(layoutParams);
		// The window is resized rather than panned when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The code was just sent by RegistDialog.
		startTime();
	}

	/**
	 * The next button is live only once six characters are typed.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Trimming means surrounding spaces do not count, e.g. " 12345 " trims to five
			// characters and keeps next disabled.
			String code = codeEdit.getText().toString().trim();
			if (code.length() == 6) {
				next.setTextColor(mContext.getResources().getColor(R.color.top_bg));
				next.setEnabled(true);
			} else {
				next.setTextColor(mContext.getResources().getColor(R.color.dialog_login));
				next.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_rLoad:
			// Precondition for both requests: Wi-Fi or mobile data must be reported on by
			// NetState, otherwise only a toast shows.
			if (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()) {
				m_getidentifyingcode();
			} else {
				// mContext must be an Activity, because the toast and progress helpers are given
				// it through this cast.
				Util.toastMessage((Activity) mContext, "网络已断开.请连接WIFI或GPRS.");
			}
			break;
		case R.id.btn_next:
			if (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState()) {
				m_checkidentifyingcode();
			} else {
				Util.toastMessage((Activity) mContext, "网络已断开.请连接WIFI或GPRS.");
			}
			break;
		}
	}

	/**
	 * Asks for a new code with the same request RegistDialog made: rLoad for a new number,
	 * reqRegSMScode for a registered one.
	 */
	private void m_getidentifyingcode() {
		Util.showProgressDialog((Activity) mContext, "提示", "正在请求,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userMobile", phoneNum);
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					// 10091 / 10131: sent; 10094 / 10134: the earlier code is still valid.
					if (resCode == 10091 || resCode == 10094 || resCode == 10131 || resCode == 10134) {
						// The wait restarts only when the server accepted the request, so a
						// rejected resend leaves the button enabled.
						startTime();
					} else {
						Util.toastMessage((Activity) mContext, "操作失败.");
					}
				} catch (JSONException e) {
					// A body without an int resCode only prints the error; no toast shows, and the
					// finally still hides the progress.
					e.printStackTrace();
				} finally {
					// Runs after either branch or a parse error, so the progress is hidden on
					// every outcome of a received answer.
					Util.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.dismissDialog();
				Util.toastMessage((Activity) mContext, "请求失败,请检查网络.");
			}
		};
		// isRegist 0 resends through rLoad, any other value through reqRegSMScode; both calls
		// share the callback and send only userMobile.
		if (isRegist == 0) {
			HttpInterfaceImpl.getInstance().rLoad(mContext, params_body, callBack);
		} else {
			HttpInterfaceImpl.getInstance().reqRegSMScode(mContext, params_body, callBack);
		}
	}

	/**
	 * Sends the code with the number for checking (resCode 10101: right, 10102: wrong).
	 */
	private void m_checkidentifyingcode() {
		String authCode = codeEdit.getText().toString().trim();
		// The same six-character rule as the watcher is checked again before any request goes out.
		if (authCode.length() != 6) {
			Util.toastMessage((Activity) mContext, mContext.getString(R.string.input_right_message_code));
			return;
		}
		Util.showProgressDialog((Activity) mContext, "提示", "正在验证数据,请稍后...");
		Map<String, String> bodyMap = new HashMap<String, String>();
		bodyMap.put("smsCode", authCode);
		bodyMap.put("userMobile", phoneNum);
		HttpInterfaceImpl.getInstance().veriPassword(mContext, bodyMap, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					int resCode = new JSONObject(responseInfo.result).getInt("resCode");
					// On a right code this dialog closes first, then the password dialog opens
					// with the same isRegist and number to continue the flow.
					if (resCode == 10101) {
						dismiss();
						SettingPasswordDialog settingPasswordDialog = new SettingPasswordDialog(mContext, isRegist, phoneNum);
						settingPasswordDialog.show();
					} else if (resCode == 10102) {
						Util.toastMessage((Activity) mContext, "验证码错误.");
					} else {
						Util.toastMessage((Activity) mContext, "操作失败.");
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
				Util.toastMessage((Activity) mContext, "请求失败,请检查网络.");
			}
		});
	}

	/**
	 * Disables the resend button and counts down once a second on the main thread.
	 */
	private void startTime() {
		// Removing a pending tick first keeps a single countdown chain; a restart while a tick is
		// pending would otherwise run two chains and count down twice as fast.
		handler.removeCallbacks(tick);
		rNum = WAIT_SECONDS;
		reload.setEnabled(false);
		reload.setTextColor(mContext.getResources().getColor(R.color.dialog_login));
		reload.setText("(" + rNum + "s重新发送)");
		handler.postDelayed(tick, 1000);
	}

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Example: after startTime rNum is 60; the first tick shows 59, and the 60th tick
			// reaches 0, shows the plain label in red and posts nothing more, ending the chain.
			rNum--;
			if (rNum <= 0) {
				reload.setText("重新发送");
				reload.setTextColor(mContext.getResources().getColor(R.color.red));
				reload.setEnabled(true);
			} else {
				reload.setText("(" + rNum + "s重新发送)");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onStop() {
		// Ends the tick chain when the dialog stops, so no tick touches the button afterwards.
		handler.removeCallbacks(tick);
		super.onStop();
	}
}
