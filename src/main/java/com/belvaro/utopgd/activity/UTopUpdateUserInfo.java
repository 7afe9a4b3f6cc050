/*
 * Frame that edits one text field of the user profile held by the hosting UTopUserInfoActivity.
 * The title string chooses the field: nickname (昵称), address (地址) or community name (小区名称). On
 * save, the trimmed input is length-checked and written into the activity's userInfo, then pushed
 * through its updateUserInfo method. A log entry is added to UILApplication.logOperator, the
 * keyboard is hidden and Hide() closes the frame. Because self is cast to UTopUserInfoActivity,
 * the frame fails with a ClassCastException when hosted by any other type.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;

public class UTopUpdateUserInfo extends BELVAROFrame implements View.OnClickListener {
	private ImageView mimageView_back;
	private TextView _txt_title;
	private TextView tv_save;
	private EditText _edit_saveText;
	private String title, content;
	private Context mContext;

	/**
	 * initView must run before initData, because initData writes into the views that initView
	 * looks up.
	 */
	public UTopUpdateUserInfo(Context context, String title, String content) {
		super(context, R.layout.utop_layout_updateuserinfo);
		this.title = title;
		this.content = content;
		mContext = context;
		initView();
		initData();
	}

	public void initView() {
		_txt_title = (TextView) contentView.findViewById(R.id.txt_title);
		mimageView_back = (ImageView) contentView
				.findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		tv_save = (TextView) contentView.findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
		tv_save.setVisibility(View.VISIBLE);

		_edit_saveText = (EditText) contentView.findViewById(R.id.edit_saveText);
	}

	private void initData() {
		_txt_title.setText(title);
		// The current value serves as both hint and text. For example, content "Tom" fills the box
		// and puts the cursor after 3 characters. Null or empty content leaves only the hint.
		_edit_saveText.setHint(content);
		if (content != null && content.length() > 0) {
			_edit_saveText.setText(content);
			_edit_saveText.setSelection(content.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			// The keyboard is hidden before closing so that it does not stay open over the
			// activity.
			hideInputWindow((UTopUserInfoActivity) self);
			Hide();
			break;
		case R.id.tv_save:
			saveUserInfo();
			break;
		default:
			break;
		}
	}

	// 保存修改的用户信息
	private void saveUserInfo() {
		// Trimming keeps surrounding spaces out of the length limits. A title matching none of the
		// three branches makes save do nothing, and the frame stays open.
		String theValue = _edit_saveText.getText().toString().trim();
		// 修改昵称
		if ("昵称".equals(title)) {
			// Nickname must be 2 to 30 characters. "A" gets a toast and the frame stays open for
			// correction.
			if (theValue.length() >= 2 && theValue.length() <= 30) {
				Log.e("utopUpdateUSERinfo", "userInfo====" + ((UTopUserInfoActivity) self).userInfo);
				((UTopUserInfoActivity) self).userInfo.setNickName(theValue);
				((UTopUserInfoActivity) self).updateUserInfo(((UTopUserInfoActivity) self).userInfo);
				// The entry carries category "6" and the local time; the other two fields use the
				// same category.
				UILApplication.logOperator.add(new TLog("修改用戶昵称.", "6", DoDate.getLocalTime()));
				hideInputWindow((UTopUserInfoActivity) self);// 隐藏键盘
				Hide();
			} else {
				Util.toastMessage((UTopUserInfoActivity) self, mContext.getString(R.string.input_right_nickname));
			}
		} else if ("地址".equals(title)) {
			// Address must be 4 to 40 characters. "Main" (4) passes and "Mai" (3) is rejected.
			if (theValue.length() >= 4 && theValue.length() <= 40) {
				((UTopUserInfoActivity) self).userInfo.setUserAddress(theValue);
				((UTopUserInfoActivity) self).updateUserInfo(((UTopUserInfoActivity) self).userInfo);
				UILApplication.logOperator.add(new TLog("修改用户地址.", "6", DoDate.getLocalTime()));
				hideInputWindow((UTopUserInfoActivity) self);// 隐藏键盘
				Hide();
			} else {
				Util.toastMessage((UTopUserInfoActivity) self, mContext.getString(R.string.input_right_address));
			}
		} else if ("小区名称".equals(title)) {
			// Community name uses the same 2 to 30 character range as the nickname.
			if (theValue.length() >= 2 && theValue.length() <= 30) {
				((UTopUserInfoActivity) self).userInfo.setVillageName(theValue);
				((UTopUserInfoActivity) self).updateUserInfo(((UTopUserInfoActivity) self).userInfo);
				UILApplication.logOperator.add(new TLog("修改小区名称.", "6", DoDate.getLocalTime()));
				hideInputWindow((UTopUserInfoActivity) self);// 隐藏键盘
				Hide();
			} else {
				Util.toastMessage((UTopUserInfoActivity) self, mContext.getString(R.string.input_right_district));
			}
		}
	}

}
