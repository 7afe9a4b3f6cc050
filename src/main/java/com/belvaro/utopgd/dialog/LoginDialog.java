package com.belvaro.utopgd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;

import java.util.Map;

/**
 * Tells a guest that the action needs a login and offers to go to the login screen. The caller sets
 * ProjectConfig.CurrentClick to one of the ProjectConfig.LoginTo... codes before show(); the login
 * screen reads that code after a successful login to open the screen the guest asked for. params
 * (may be null) are what that screen needs (for a booking: businessID and type); each entry is put
 * on the login intent as a String extra.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Map<String, String> params;

	public LoginDialog(Context context, Map<String, String> params) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.params = params;
		// Inflated without a parent, so the layout's root size is dropped. The width is set below.
		View v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_login, null);
		Button cancel = (Button) v.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);
		Button login = (Button) v.findViewById(R.id.btn_login);
		login.setOnClickListener(this);
		setContentView(v);
		// Touching outside closes the dialog like the cancel button, without opening the login
		// screen.
		setCanceledOnTouchOutside(true);

		// 90% of the screen width, like the other dialogs of this package.
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		getWindow().setAttributes(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_login:
			// Closed before leaving, so the dialog is not still showing when the user comes back
			// from the login screen.
			dismiss();
			Intent intent = new Intent(mContext, UtopgdLoginActivity.class);
			// With null params the login intent carries no extras.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each value goes on as a String extra, so the login screen has to read it
					// with getStringExtra.
					intent.putExtra(entry.getKey(), entry.getValue());
				}
			}
			// A context that is not an activity (a service, the application) can start a screen
			// only in a new task.
			if (!(mContext instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
