/*
 * Feedback screen where the user picks one of four mood icons, types feedback text and an optional
 * contact, and submits them through HttpInterfaceImpl.uploadFeedback. moodID holds the chosen mood
 * as an index from 0 to 3. That index matches both the order of the four icon cases in onClick and
 * the order of the marker views in images, and showXuanZhong relies on this to show a single
 * marker. A customer-service icon logs the action and opens the dialer with a number read from
 * SharedPreferencesConfig. Server result codes become toasts, and only the success code closes the
 * screen.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 反馈
 * 反馈内容:最多150个汉字
 * 联系方式:最多11个汉字
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mimageView_back;
	private TextView _txt_title;
	/**
	 * The _image_* views are the tappable mood icons; the mimageView_* views below are their
	 * selected-state markers.
	 */
	private ImageView _image_fn, _image_bs, _image_kx, _image_gl;
	private ImageView mimageView_fn, mimageView_bs, mimageView_kx,
			mimageView_gl;
	private Button _btn_submit;

	private EditText _edit_feedText, _edit_feedNumber;

	/**
	 * Starts at 3, the index handled by the _image_gl case, and is sent as its decimal string.
	 * showXuanZhong runs only on a change, so the layout decides which marker is visible at first.
	 */
	private int moodID = 3;
	/**
	 * Filled in initView in the order fn, bs, kx, gl, so position i must stay aligned with the
	 * moodID value that onClick assigns to the matching icon.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();
	private LinearLayout mlinearLayout_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		initView();
	}

	public void initView() {
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		findViewById(R.id.img_kefu).setOnClickListener(this);
		mimageView_back.setOnClickListener(this);
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(R.string.feed_back);

		_edit_feedText = (EditText) findViewById(R.id.edit_feedText);
		_edit_feedNumber = (EditText) findViewById(R.id.edit_feedNumber);

		// 获取反馈表情值
		_image_fn = (ImageView) findViewById(R.id.image_fn);
		_image_fn.setOnClickListener(this);
		_image_bs = (ImageView) findViewById(R.id.image_bs);
		_image_bs.setOnClickListener(this);
		_image_kx = (ImageView) findViewById(R.id.image_kx);
		_image_kx.setOnClickListener(this);
		_image_gl = (ImageView) findViewById(R.id.image_gl);
		_image_gl.setOnClickListener(this);

		// 表情选中状态显示
		mimageView_fn = (ImageView) findViewById(R.id.imageView_fn);
		mimageView_bs = (ImageView) findViewById(R.id.imageView_bs);
		mimageView_kx = (ImageView) findViewById(R.id.imageView_kx);
		mimageView_gl = (ImageView) findViewById(R.id.imageView_gl);

		images.add(mimageView_fn);
		images.add(mimageView_bs);
		images.add(mimageView_kx);
		images.add(mimageView_gl);

		_btn_submit = (Button) findViewById(R.id.btn_submit);
		_btn_submit.setOnClickListener(this);

		mlinearLayout_call = (LinearLayout) findViewById(R.id.linearLayout_call);
		mlinearLayout_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			Submit();
			break;
		case R.id.image_fn:
			// Tapping the mood that is already selected does nothing, so the markers are not
			// redrawn.
			if (moodID != 0) {
				moodID = 0;
				showXuanZhong(moodID);
			}

			break;
		case R.id.image_bs:
			if (moodID != 1) {
				moodID = 1;
				showXuanZhong(moodID);
			}

			break;
		case R.id.image_kx:
			if (moodID != 2) {
				moodID = 2;
				showXuanZhong(moodID);
			}

			break;
		case R.id.image_gl:
			if (moodID != 3) {
				moodID = 3;
				showXuanZhong(moodID);
			}

			break;
		case R.id.img_kefu:
			// With no stored number the tap is ignored: nothing is logged and no dialer opens.
			String fbPhoneNumber=SharedPreferencesConfig.getCSPhone(this);
			if(!TextUtils.isEmpty(fbPhoneNumber)){
				UILApplication.logOperator.add(new TLog(
						"投诉,拨打电话.", "22", DoDate.getLocalTime()));
				Intent lxkfIntent = new Intent();
				// ACTION_DIAL only fills the number into the dialer, so no call permission is
				// needed and the user still places the call.
				lxkfIntent.setAction(Intent.ACTION_DIAL);
				lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
				startActivity(lxkfIntent);
			}
			break;
		}
	}

	/**
	 * Every marker except the one at index moodID is set to GONE. An index outside 0 to 3 would
	 * hide all four markers.
	 */
	private void showXuanZhong(int moodID) {
		for (int i = 0; i < images.size(); i++) {
			if (i == moodID) {
				images.get(i).setVisibility(View.VISIBLE);
			} else {
				images.get(i).setVisibility(View.GONE);
			}

		}

	}

	// 提交数据
	private void Submit() {
		String content = _edit_feedText.getText().toString();
		String contact = _edit_feedNumber.getText().toString();
		// 反馈内容不能为空
		if (content.length() == 0) {
			Util.toastMessage(FeedbackActivity.this,
					context.getString(R.string.input_freeback_content));
			return;
		}
		// An empty contact passes, so giving a contact is optional. A 12-character contact is
		// rejected, and digits are not checked here.
		if(contact.length()>11){
			Util.toastMessage(FeedbackActivity.this, "请填写正确的手机号或QQ号!");
			return;
		}
		// length() counts chars, so 150 Chinese characters pass and 151 are rejected, matching the
		// limit in the class comment.
		if (TextUtils.isEmpty(content)||content.length()>150) {
			Util.toastMessage(this, "反馈内容在150个汉字以内.");
			return;
		}
		Util.toastMessage(FeedbackActivity.this, "正在提交数据,请稍后...");
		// moodID and content are sent together with contact, which may be the empty string.
		HttpInterfaceImpl.getInstance().uploadFeedback(context, moodID + "",
				content, contact, new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jObject=new JSONObject(responseInfo.result);
							int resCode=jObject.getInt("resCode");
							// Only 10181 finishes the activity. 10182 and 10189 share the
							// content-rejected toast, and any other code shows no message.
							if(resCode==10181){
								Util.toastMessage(FeedbackActivity.this, "反馈成功.");
								finish();
							}else if(resCode==10182||resCode==10189){
								Util.toastMessage(FeedbackActivity.this, "操作失败,反馈内容不符合要求.");
							}else if(resCode==10183){
								Util.toastMessage(FeedbackActivity.this, "QQ或者手机号码不符合要求.");
							}
						} catch (Exception e) {
							// A reply that fails to parse is dropped without a toast, while the
							// finally block still dismisses the dialog.
							return;
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});
	}
}
