package com.belvaro.utopgd.other.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 界面公用方法: toasts, the one progress dialog shown while a request runs, null text from the
 * server, and picture bytes for the share messages.
 */
public class Util {

	/** The progress dialog now showing; one at a time, dismissed by dismissDialog. */
	private static ProgressDialog mProgressDialog;

	/**
	 * 提示信息 (短时Toast), shown on the activity's main thread so any thread may call it
	 */
	public static void toastMessage(final Activity activity, final String message) {
		// A Toast must be made on a looper thread, and runOnUiThread runs the Runnable at once
		// when already on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示进度对话框; a dialog still showing from an earlier call is dismissed first
	 */
	public static void showProgressDialog(Context context, String title, String message) {
		// Without this, an earlier dialog would stay on screen with nothing left to dismiss it.
		dismissDialog();
		mProgressDialog = ProgressDialog.show(context, title, message);
	}

	/**
	 * 关闭进度对话框, if one is showing
	 */
	public static void dismissDialog() {
		if (mProgressDialog != null) {
			try {
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// its activity's window is already gone
			}
			// Cleared even when dismiss threw, so the next call does not touch a dead dialog.
			mProgressDialog = null;
		}
	}

	/**
	 * 空值处理: null, or the "null" text that JSONObject.getString gives for a JSON null, becomes ""
	 */
	public static String checkNull(String str) {
		// Real text "null" also becomes "".
		if (str == null || "null".equals(str)) {
			return "";
		}
		return str;
	}

	/**
	 * Bitmap转字节数组 (PNG)
	 * 
	 * @param needRecycle 转换后是否回收bmp
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// After this the caller's bitmap can no longer be drawn, but its bytes are already in
		// output.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		// Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out.
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
