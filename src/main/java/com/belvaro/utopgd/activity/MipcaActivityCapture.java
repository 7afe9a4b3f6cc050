package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * The QR code scan screen. There is no camera decoder here, so this screen takes the code's text
 * typed into it (or handed to handleDecode) and hands it back in the "result" extra.
 */
public class MipcaActivityCapture extends BaseActivity {
	private EditText editCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		editCode = (EditText) findViewById(R.id.edit_code);
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = editCode.getText().toString().trim();
				// Blank or whitespace-only input is ignored and the screen stays open.
				if (!TextUtils.isEmpty(text)) {
					handleDecode(text);
				}
			}
		});
	}

	/**
	 * A code was read: hands its text back to the caller and closes the screen.
	 */
	public void handleDecode(String resultString) {
		// The caller reads the text from the "result" extra when the code is RESULT_OK. Leaving by
		// the back image sets no result, so the caller gets the default RESULT_CANCELED.
		Intent resultIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", resultString);
		resultIntent.putExtras(bundle);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
