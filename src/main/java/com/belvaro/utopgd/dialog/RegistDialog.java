/*
 * Collects a phone number in a dialog, checks it locally, then asks the server to act on it and,
 * on certain result codes, replaces itself with a MessageCodeDialog for the same number. The text
 * watcher enables the next button only at 11 characters. Clicking next checks connectivity, then
 * m_getidentifyingcode validates the number and picks one of two requests by isRegist. Each
 * request shows a progress dialog first and dismisses it in its callbacks. The context passed in
 * must be an Activity, because it is cast for the display width and for every toast.
 */
package com.belvaro.utopgd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.ClassRegex;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.NetState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class RegistDialog extends Dialog implements View.OnClickListener {
	Context mContext;
	EditText phoneEdit;
	EditText passwordEdit;
	Button cancel;
	Button next;
	private LayoutInflater inflater;
	/**
	 * 0 selects the rLoad request and any other value selects reqRegSMScode; the value is also
	 * handed on to MessageCodeDialog.
	 */
	int isRegist = 0;

	String phoneNum;
	/**
	 * When true, the constructor prefills the phone field with the given phoneNum.
	 */
	boolean isBack = false;

	public RegistDialog(Context context, int isRegist, String phoneNum,
			boolean isBack) {
		super(context, R.style.MyDialog);
		mContext = context;
		this.isRegist = isRegist;
		this.isBack = isBack;
		this.phoneNum = phoneNum;
		inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.layout_dialog_regist, null);
		phoneEdit = (EditText) v.findViewById(R.id.edit_loginName);
		// Field initializers run before the constructor body, so textWatcher already exists here.
		// Attaching it before the prefill below means that setText runs the watcher and enables
		// next for an 11-character number.
		phoneEdit.addTextChangedListener(textWatcher);
		phoneEdit.requestFocus();
		phoneEdit.setFocusable(true);
		cancel = (Button) v.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
		next = (Button) v.findViewById(R.id.btn_next);
		next.setOnClickListener(this);
		if (isBack){
			phoneEdit.setText(this.phoneNum);
		}
		setContentView(v);
		setCanceledOnTouchOutside(true);

		 android.view.WindowManager.LayoutParams layoutParams =
		 this.getWindow().getAttributes();
		 Display display = ((Activity) mContext).getWindowManager()
		 .getDefaultDisplay();
		 // The dialog takes 90% of the screen width, e.g. a 1080-pixel display gives 972.
		 layoutParams.width = (int) (display.getWidth() * 0.9);
		 this.getWindow().setAttributes(layoutParams);
		 this.getWindow().setSoftInputMode(
		 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String phonenname = phoneEdit.getText().toString().trim();
			// Only the trimmed length is checked while typing; the pattern check waits until next
			// is clicked.
			if (phonenname.length() == 11) {
				next.setTextColor(mContext.getResources().getColor(
						R.color.top_bg));
				next.setEnabled(true);
			} else {
				next.setTextColor(mContext.getResources().getColor(
						R.color.dialog_login));
				next.setEnabled(false);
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
		case R.id.btn_next:
			// The request goes ahead if either Wi-Fi or mobile data is reported; otherwise only a
			// toast shows and the dialog stays open.
			if (NetState.getInstance().isWifiState()
					|| NetState.getInstance().isGprsState()) {
				m_getidentifyingcode();
			} else {
				Util.toastMessage((Activity) mContext,
						"网络已断开.请连接WIFI或GPRS.");
			}

			break;
		}

	}

	private void m_getidentifyingcode() {
		// The number is reread at click time, so MessageCodeDialog gets what the user typed last,
		// not the constructor's phoneNum.
		phoneNum = phoneEdit.getText().toString().trim();
		// Both the 11-character length and the ClassRegex pattern must pass; on failure no
		// progress dialog is shown and no request is sent.
		if (phoneNum.length() != 11 || !ClassRegex.getPatternCheckPhoneNum(phoneNum)) {
			Util.toastMessage((Activity) mContext, mContext.getString(R.string.input_right_phone));
		} else {
			Util.showProgressDialog((Activity) mContext, "提示", "正在请求,请稍后...");
			
			Map<String, String> params_body = new HashMap<String, String>();
			params_body.put("userMobile", phoneNum);
			if(isRegist == 0) {	//手机号码未被注册
				HttpInterfaceImpl.getInstance().rLoad(mContext, params_body, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jobject = new JSONObject(messageString);
							int resCode = jobject.getInt("resCode");
							// 10091 and 10094 both close this dialog and open the code dialog.
							// 10092 and 10093 show a toast and keep this dialog open so the number
							// can be edited. Any other code shows a generic failure toast.
							if(resCode == 10091){
								dismiss();	//关闭自己的窗口
								MessageCodeDialog messageCodeDialog = new MessageCodeDialog(mContext, phoneNum, isRegist);
								messageCodeDialog.show();
							}	else if (resCode == 10092){	//手机已被注册
								Util.toastMessage((Activity)mContext, mContext.getString(R.string.phone_has_register));
							} else if(resCode == 10093){	//非有效手机号码
								Util.toastMessage((Activity)mContext, "请输入有效手机号码.");
							} else if(resCode == 10094){
								dismiss();
								MessageCodeDialog messageCodeDialog = new MessageCodeDialog(mContext, phoneNum, isRegist);
								messageCodeDialog.show();
							} else { //操作失败
								Util.toastMessage((Activity)mContext, "操作失败.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure path dismisses the progress dialog itself, since the finally
						// block covers only onSuccess.
						Util.dismissDialog();
						Util.toastMessage((Activity)mContext, "请求失败,请检查网络.");
					}
				});
			} else {	//手机号码已经被注册
				HttpInterfaceImpl.getInstance().reqRegSMScode(mContext, params_body, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage((Activity)mContext, "请求失败,请检查网络...");
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jobject = new JSONObject(messageString);
							int resCode = jobject.getInt("resCode");
							// 10131 and 10134 open the code dialog, 10132 shows a not-registered
							// toast, and other codes show a generic failure toast.
							if(resCode == 10131){
								dismiss();
								MessageCodeDialog messageCodeDialog = new MessageCodeDialog(mContext, phoneNum, isRegist);
								messageCodeDialog.show();
							} else if (resCode == 10132){	//手机号码未被注册
								Util.toastMessage((Activity)mContext, "手机号码未注册.");
							} else if (resCode == 10134){
								dismiss();
								MessageCodeDialog messageCodeDialog = new MessageCodeDialog(mContext, phoneNum, isRegist);
								messageCodeDialog.show();
							} else {	//操作失败
								Util.toastMessage((Activity)mContext, "操作失败.");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} finally{
							Util.dismissDialog();
						}
					}
				});
			}
		}
	}
}
