/*
 * Runs the update across two threads: showDownloadDialog shows a dialog that back cannot close and
 * starts a worker that streams the package into a file. Each progress change and the final result
 * are posted to a main-looper Handler, so only the main thread touches the dialog's views. The
 * cancel button sets a volatile flag checked before each read; a cancelled download ends without
 * installing, while a finished one closes the dialog and opens the saved file with an install
 * intent.
 */
package com.belvaro.utopgd.execclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvaro.utopgd.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package from the update address while a dialog shows the progress,
 * then hands the package to the system installer. Cancelling the dialog stops the download.
 */
public class UpdateApp {
	/**
	 * The name is fixed, so each download overwrites the previous package in the same folder.
	 */
	private static final String APK_NAME = "utop_update.apk";

	private Context context;
	private String apkUrl;
	private String updateMessage;

	private AlertDialog downloadDialog;
	private ProgressBar progressBar;
	private TextView txtProgress;
	/** Set when the dialog is cancelled; the download thread stops at its next read. */
	private volatile boolean interceptFlag = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateApp(Context context, String apkUrl, String updateMessage) {
		this.context = context;
		this.apkUrl = apkUrl;
		this.updateMessage = updateMessage;
	}

	public void showDownloadDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.updateprogress, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		txtProgress = (TextView) view.findViewById(R.id.txt_progress_num);
		downloadDialog = new AlertDialog.Builder(context)
				.setTitle("软件版本更新")
				.setMessage(updateMessage)
				.setView(view)
				.setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The worker sees the flag at its next loop check, stops reading and skips
						// the install post.
						interceptFlag = true;
					}
				}).create();
		downloadDialog.show();
		new Thread(downloadRunnable).start();
	}

	private Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {
			// Uses the app's external files folder when getExternalFilesDir returns one, otherwise
			// the internal files folder.
			final File apkFile = new File(context.getExternalFilesDir(null) != null
					? context.getExternalFilesDir(null) : context.getFilesDir(), APK_NAME);
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.connect();
				// This is -1 when the server sends no length; the progress then stays at 0 while
				// bytes are still written.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte[] buf = new byte[8192];
				int numread;
				while (!interceptFlag && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// The product is computed in long so it cannot overflow int; e.g. 4,096,000 of
					// 8,192,000 bytes gives 50.
					final int progress = length > 0 ? (int) (count * 100L / length) : 0;
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
							txtProgress.setText(progress + "%");
						}
					});
				}
				fos.close();
				is.close();
				if (!interceptFlag) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							downloadDialog.dismiss();
							installApk(apkFile);
						}
					});
				}
			} catch (final Exception e) {
				// A failure to connect, read or write closes the dialog and shows a toast instead
				// of installing.
				handler.post(new Runnable() {
					@Override
					public void run() {
						downloadDialog.dismiss();
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					}
				});
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an activity start the installer screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// No installer, or a system that refuses to hand a plain file address to another app.
			Toast.makeText(context, "无法安装新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
