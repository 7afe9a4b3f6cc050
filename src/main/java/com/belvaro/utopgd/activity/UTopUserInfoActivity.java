/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, region, address and
 * community name. The profile comes from the launching intent or, failing that, the first row of
 * the local user table, and initData copies it into the views. Sex, region and cropped-photo edits
 * change the shared userInfo and pass it to updateUserInfo. updateUserInfo posts every field to
 * the server and, on the success code, writes the values back to the local table through
 * updateUserLogo and saveLocalUserInfo. A photo edit chains activity results: pick (5) or camera
 * (6), then crop (7), whose image becomes the new logo.
 */
package com.belvaro.utopgd.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.circlemenu.CropImageActivity;
import com.belvaro.utopgd.activity.circlemenu.SelectPicPopupWindow;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.province.ProvinceActivity;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.DoFile;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.view.SelectSSQPopupWindow;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initProvinceDatas and the province, city and district maps passed to the region popup are
 * inherited from ProvinceActivity.
 */
public class UTopUserInfoActivity extends ProvinceActivity  implements
		View.OnClickListener {

	private Context context;
	private Button mBtn_loginOut;
	private UserInfoOperator userInfoOperator;
	RelativeLayout mRelativeLayoutTitle ;
	private TextView _txt_title, _txt_village;

	private FrameLayout _content_frame;
	RadioButton manRadioButton;
	RadioButton woManRadioButton;
	
	private ImageView mimageView_back;
	private TextView _txt_city, _txt_nickName;
	private ImageView _image_people;
	private TextView mtxt_phoneNum;
	private TextView txt_villageName;
	private String provinceName,cityName,areaName,provinceCode,cityCode,areaCode;
	/**
	 * Sex as a number, 1 for the first radio button and 2 for the second, mirroring the "1"/"2"
	 * string kept in userInfo.
	 */
	private int theSex = 1;
	/**
	 * Set by takePhoto to the current time in milliseconds plus ".png", such as "12345.png", and
	 * read again when the camera result (request 6) arrives. The value must survive between the
	 * two calls.
	 */
	private String localTempImageFileName = "";
	/**
	 * Stays null when neither the intent nor the local table supplies a profile. Most paths below
	 * check for null before using it.
	 */
	public UserInfo userInfo;
	UTopUpdateUserInfo uTopUpdateUserInfo = null;
	/**
	 * Broadcast on logout after the local profile is deleted.
	 */
	private String PERON_INFO_ACTION = "android.person.update";
	/**
	 * Received by updateTwoInfoReceiver to load a profile into a screen that has none.
	 */
	private String PERON_TWO_INFO_ACTION = "android.person.two.update";
    /**
     * Gates the sex listener. When false, checking a radio button only changes the local values
     * and posts nothing.
     */
    boolean isUpdate = true;
    SelectPicPopupWindow picWindow;
	SelectSSQPopupWindow selectSSQPopupWindow;
	RadioGroup sexRadioGroup ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_userinfo);
		context = this;
		userInfoOperator = new UserInfoOperator(this);
		// The profile passed by the caller takes priority. The local table is read only when no
		// extra named "userInfo" was sent.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		   if(userInfo == null ){
	        	List<UserInfo> list = userInfoOperator.select();
				if (list != null && list.size() > 0) {
					userInfo = list.get(0);
				}
	        	Log.e("UtopgdMineFragment", "onCreate onCreate==="+userInfo);
	        }else{
	        	Log.e("UtopgdMineFragment", "onCreate onCreate==="+userInfo.getUserMobile()+"getNickName=="+userInfo.getNickName());
	        }
		// initView must run first because initData writes into the views it finds, and checking a
		// sex button there fires the listener registered in initView.
		initView();
		initData();
	}

	private void initView() {
		mRelativeLayoutTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
		_txt_title = (TextView) findViewById(R.id.txt_title);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		sexRadioGroup = (RadioGroup) findViewById(R.id.sexRadioGroup);
		manRadioButton = (RadioButton) findViewById(R.id.radio_sex_one);
		woManRadioButton = (RadioButton) findViewById(R.id.radio_sex_two);
		// Each change stores the chosen sex in both theSex and userInfo, then posts the whole
		// profile unless isUpdate is false.
		sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_sex_one:// 男
							theSex = 1;
							userInfo.setSex("1");
							// isUpdate is false while initData restores the stored sex, so this
							// branch only posts when the user changes it.
							if(isUpdate){
								updateUserInfo(userInfo);
							}
							break;
						case R.id.radio_sex_two:// 女
							theSex = 2;
							userInfo.setSex("2");
							if(isUpdate){
								updateUserInfo(userInfo);
							}
							break;
						default:
							break;
						}
					}
				});
		_txt_village = (TextView) findViewById(R.id.txt_village);
		txt_villageName = (TextView) findViewById(R.id.txt_villageName);
		_txt_nickName = (TextView) findViewById(R.id.txt_nickName);
		_txt_nickName.setOnClickListener(this);
		_image_people = (ImageView) findViewById(R.id.image_people);
		_image_people.setOnClickListener(this);
		_txt_city = (TextView) findViewById(R.id.txt_city);
		mBtn_loginOut = (Button) findViewById(R.id.btn_loginOut);
		mBtn_loginOut.setOnClickListener(this);
		mtxt_phoneNum = (TextView) findViewById(R.id.txt_phoneNum);
		_content_frame = (FrameLayout) findViewById(R.id.content_frame);
		findViewById(R.id.image_people).setOnClickListener(this);
		findViewById(R.id.villageName_rel).setOnClickListener(this);
		findViewById(R.id.village_address_rel).setOnClickListener(this);
		findViewById(R.id.city_rel).setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		IntentFilter filterTwo = new IntentFilter();
		filterTwo.addAction(PERON_TWO_INFO_ACTION);
		registerReceiver(updateTwoInfoReceiver, filterTwo);
		
	}

	private BroadcastReceiver updateTwoInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A profile is loaded only when none is held yet. An existing userInfo is not
			// refreshed by this broadcast.
			if (intent.getAction().equals(PERON_TWO_INFO_ACTION)) {
	        	if(userInfo == null ){
		        	List<UserInfo> list = userInfoOperator.select();
					if (list != null && list.size() > 0) {
						userInfo = list.get(0);
					}
					initData();
		        }
	        	// This log runs after the branch, only when a profile is held.
	        	if(userInfo != null) Log.e("UtopgdMineFragment", "updateTwoInfoReceiver getUserMobile==="+userInfo.getUserMobile()+"getNickName=="+userInfo.getNickName());
			}
		}
	};

	/**
	 * Fills the title and region data, then copies each non-empty profile value into its view.
	 * Empty or missing values leave the view's current text untouched.
	 */
	private void initData() {
        _txt_title.setText(R.string.acount_info);
        // Loads the region tables that showSelectedWindow_ssq later hands to the region popup.
        initProvinceDatas();
        if(userInfo != null){
	        	String userlogo = userInfo.getUserLogo();
	        	try {
		        	// The logo is held as a Base64 string. Any decoding failure is swallowed and
		        	// the avatar keeps its current image.
		        	Bitmap bm =  DoFile.base64ToBitmap(userlogo);
		        	if(bm != null)_image_people.setImageBitmap(DoFile.toRoundBitmap(bm));
				} catch (Exception e) {}
	        	if(userInfo != null){
		        	if(userInfo.getNickName() != null && userInfo.getNickName().length() > 0){
		        		_txt_nickName.setText(userInfo.getNickName());
		        	}
		        	// A stored profile with no sex value leaves both buttons as they are.
		        	if ("1".equals(userInfo.getSex())) {
		        		// Programmatically checking a button fires the sex listener. Clearing
		        		// isUpdate first keeps loading the stored value from sending an update to
		        		// the server. The flag goes back to true once the stored value is shown.
		        		isUpdate = false;
						doSexNan();
					} else if ("2".equals(userInfo.getSex())) {
						isUpdate = false;
						doSexNv();
					}
		        	isUpdate = true;
		        	if (!TextUtils.isEmpty(userInfo.getUserAddress())) {
						_txt_village.setText(userInfo.getUserAddress());
					}
		        	if (!TextUtils.isEmpty(userInfo.getUserMobile())) {
						mtxt_phoneNum.setText(userInfo.getUserMobile());
					}
		        	// The region label is built by appending. For example, province "A", city "B"
		        	// and area "C" give "ABC". If the province is empty, the city is appended to
		        	// whatever the label already shows.
		        	if (!TextUtils.isEmpty(userInfo.getProvinceName())) {
						_txt_city.setText(userInfo.getProvinceName());
					}
		        	if (!TextUtils.isEmpty(userInfo.getCityName())) {
						_txt_city.setText(_txt_city.getText() + userInfo.getCityName());
					}
		        	if (!TextUtils.isEmpty(userInfo.getAreaName())) {
						_txt_city.setText(_txt_city.getText() + userInfo.getAreaName());
					}
		        	if (!TextUtils.isEmpty(userInfo.getVillageName())) {
						txt_villageName.setText(userInfo.getVillageName());
					}
	        	}
        	}
	}

	@Override
	public void onClick(View v) {
		
		// Every editing entry sets isUpdate to true, so sex changes made after any of these taps
		// post to the server.
		switch (v.getId()) {
		case R.id.imageView_back:
			// Tells the mine screen to refresh before closing. The hardware back key sends the
			// same broadcast in onKeyDown.
			Intent intent = new Intent("com.belvaro.idiaa.fragment.MineFragment.update");
			intent.putExtra("update", "update");
			sendBroadcast(intent);
			this.finish();
			break;
		case R.id.txt_nickName:
			isUpdate = true;
			String nickName = _txt_nickName.getText().toString();
			// The first argument is the label shown by the edit panel, and the second is the
			// current text it starts from.
			toUpdateUserInfo("昵称",nickName);
			break;
		case R.id.image_people:
			isUpdate = true;
			showSelectedWindow(v);
			break;
		case R.id.city_rel:
			isUpdate = true;
			showSelectedWindow_ssq(v);
			break;
		case R.id.village_address_rel:
			isUpdate = true;
			String villageAddress = _txt_village.getText().toString();
			toUpdateUserInfo("地址",villageAddress);
			break;
		case R.id.villageName_rel:
			isUpdate = true;
			String villageName = txt_villageName.getText().toString();
			toUpdateUserInfo("小区名称",villageName);
			break;
		case R.id.btn_loginOut:
			// loginOut runs through the dialog's execute callback.
			new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "",
					"确定退出当前账号?", loginOut);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Blanks the five stored login fields, marks the app as logged out and deletes the local
	 * profile. It then notifies listeners with two broadcasts before closing.
	 */
	private BELVARODialog.OnClickListener loginOut = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			SharedPreferencesConfig.saveLoginInfo(context, "", "", "", "", "");
			ProjectConfig.getInstence().setLogin(false);
			UserInfoOperator userInfoOperator = new UserInfoOperator(context);
			userInfoOperator.deleteUserInfo();
			Intent intent = new Intent(PERON_INFO_ACTION);
			context.sendBroadcast(intent);
			// The shop main screen (UTopMainActivity) shows its mine tab as a guest on this one.
			context.sendBroadcast(new Intent(UTopMainActivity.MINEACTION_LOGINOUT));
			finish();
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(updateTwoInfoReceiver);
	}
	
	/**
	 * Handles the buttons of the province/city/district popup. Only the save button copies the
	 * selection.
	 */
	private  View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				 // The popup's current selection is copied into the view and, when a profile is
				 // held, into the profile, which is then sent to the server. The popup is dismissed
				 // for every button, including cancel.
				 provinceName = selectSSQPopupWindow.mCurrentProviceName;
				 cityName = selectSSQPopupWindow.mCurrentCityName;
				 areaName = selectSSQPopupWindow.mCurrentDistrictName;
				 provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				 cityCode = selectSSQPopupWindow.mCurrentCityCode;
				 areaCode = selectSSQPopupWindow.mCurrentDistrictCode;
				 _txt_city.setText(provinceName + cityName + areaName);
				 if (userInfo != null) {
				 userInfo.setProvinceName(provinceName);
				 userInfo.setCityName(cityName);
				 userInfo.setAreaName(areaName);
				 userInfo.setProvinceCode(provinceCode);
				 userInfo.setCityCode(cityCode);
				 userInfo.setAreaCode(areaCode);
				 updateUserInfo(userInfo);
				 }
				break;
			default:
				break;
			}
			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};
	

	/**
	 * The popup is built once with the inherited region tables. Later taps show the same instance
	 * again.
	 */
	private void showSelectedWindow_ssq(View v) {
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this,
					mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, 
					mProvinceCodeDatasMap, mCitisCodeDatasMap,
					mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key sends the refresh broadcast. Every key is then passed on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent1 = new Intent("com.belvaro.idiaa.fragment.MineFragment.update");
			intent1.putExtra("update", "update");
			sendBroadcast(intent1);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each button dismisses the photo popup before starting the camera or the picker.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				picWindow.dismiss();
				takePhoto();
				break;
			case R.id.btn_pick_photo:
				picWindow.dismiss();
				pickPhoto();
				break;
			case R.id.btn_cancel:
				picWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The photo popup is created on first use and reused afterwards.
	 */
	private void showSelectedWindow(View v) {
		if (picWindow == null) {
			picWindow = new SelectPicPopupWindow(R.layout.alert_dialog, this, itemsOnClick);
		}
		picWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Does nothing unless external storage is mounted. If no camera app can handle the intent, the
	 * exception is caught and nothing happens.
	 */
	private void takePhoto() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				localTempImageFileName = String.valueOf((new Date()).getTime())
						+ ".png";
				File filePath = UTopMainActivity.FILE_PIC_SCREENSHOT;
				// Creates the picture directory, and any missing parents, before the camera is
				// asked to write into it.
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// With EXTRA_OUTPUT the camera writes the image to this file, which is why request
				// 6 reads the file instead of the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, 6);
			} catch (ActivityNotFoundException e) {

			}
		}
	}

	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 5 marks a gallery pick in onActivityResult.
		startActivityForResult(intent, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;
		Uri uri;
		if (requestCode == 5) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					uri = data.getData();
					// A URI with an authority is resolved to a file path through MediaStore DATA.
					// A URI without an authority is used as a plain file path. An empty cursor or
					// missing path shows a toast.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						if (cursor == null) {
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// A negative column index or an empty cursor both lead to a null path and
						// the not-found toast.
						int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
						path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
						cursor.close();
						if (path == null) {
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}

						Log.i("--------------------", "path=" + path);
						Intent intent = new Intent(UTopUserInfoActivity.this,
								CropImageActivity.class);
						intent.putExtra("path", path);
						startActivityForResult(intent, 7);
						return;
					}

					Log.i("--------------------", "path=" + uri.getPath());
					Intent intent = new Intent(UTopUserInfoActivity.this,
							CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, 7);
				}
			}
		} else if (requestCode == 6) {
			if (resultCode == RESULT_OK) {
				// Rebuilds the camera's output path from the file name stored by takePhoto. The
				// camera result intent is not used.
				File f = new File(UTopMainActivity.FILE_PIC_SCREENSHOT, localTempImageFileName);
				Intent intent = new Intent(UTopUserInfoActivity.this,
						CropImageActivity.class);
				intent.putExtra("path", f.getAbsolutePath());
				startActivityForResult(intent, 7);
			}
		} else if (requestCode == 7) {
			if (resultCode == RESULT_OK && data != null) {
				// The crop screen returns the cropped image's file path under the same "path" key.
				path = data.getStringExtra("path");
				Log.i("--------------------", "截取到的图片路径是 = " + path);
				Bitmap bm = BitmapFactory.decodeFile(path);
				if (bm != null) {
					_image_people.setImageBitmap(DoFile.toRoundBitmap(bm));
					// The activity's profile is used when held, so its other values are sent along
					// with the new logo. Otherwise a fresh UserInfo holds only the ID and logo.
					UserInfo userInfo = this.userInfo != null ? this.userInfo : new UserInfo();
					// Encoded in the same Base64 form that initData decodes when showing the
					// avatar.
					String userLogoString = DoFile.bitmapToBase64(bm);
					String userID = SharedPreferencesConfig.getUserID(this);
					userInfo.setUserID(userID);
					userInfo.setUserLogo(userLogoString);
					updateUserInfo(userInfo);
				}
			}
		}
	}
	
	/**
	 * Creates a new edit panel on each call and shows it inside the content frame.
	 */
	public void toUpdateUserInfo(String title,String content){
		uTopUpdateUserInfo = new UTopUpdateUserInfo(this,title,content);
		uTopUpdateUserInfo.ShowInLayout(_content_frame);
	}

	/**
	 * setChecked fires the sex listener, which sets theSex again and posts only if isUpdate is
	 * true. Callers set that flag beforehand.
	 */
	private void doSexNan() {
		theSex = 1;
		manRadioButton.setChecked(true);
	}

	private void doSexNv() {
		theSex = 2;
		woManRadioButton.setChecked(true);
	}

	/**
	 * Shows a progress dialog and posts the profile. The user ID comes from stored preferences,
	 * not from the passed object. Null nickname, sex and address become empty strings. The logo,
	 * community name and region codes are sent as they are. The dialog is dismissed on both
	 * success and failure.
	 */
	public void updateUserInfo(final UserInfo userInfo) {
		Util.showProgressDialog(this, "提示", "正在提交服务器,请稍后...");
		Map<String, String> params_body = new HashMap<String, String>();
		params_body.put("userID", SharedPreferencesConfig.getUserID(this)+"");
		params_body.put("userLogo", userInfo.getUserLogo());
		params_body.put("nickName", userInfo.getNickName() == null ?"": userInfo.getNickName());
		params_body.put("sex", userInfo.getSex() == null ?"": userInfo.getSex());
		params_body.put("villageName", userInfo.getVillageName());
		params_body.put("userAddress", userInfo.getUserAddress() == null ?"": userInfo.getUserAddress());
		params_body.put("provinceCode", userInfo.getProvinceCode());
		params_body.put("cityCode", userInfo.getCityCode());
		params_body.put("areaCode", userInfo.getAreaCode());
		HttpInterfaceImpl.getInstance().updateUserInfo(context, params_body,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);
						Log.e("UtopUserInfoActivity","updateUserInfo messageString=== "+messageString);
						try {
							JSONObject jsonObject = new JSONObject(messageString);
							// Only a resCode of 10191 counts as success and updates the local
							// copy. Any other code shows a failure toast. A response that is not
							// valid JSON only prints the stack trace, and the finally block still
							// closes the dialog.
							if (jsonObject.getInt("resCode") == 10191) {
								// The logo gets its own local update and log entry before the full
								// local save runs.
								if(userInfo.getUserLogo() != null && userInfo.getUserLogo().length() > 0){
									updateUserLogo(userInfo);
								}
								saveLocalUserInfo(userInfo);
							} else {
								Util.toastMessage(UTopUserInfoActivity.this,"提交失败... ");
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
						Util.toastMessage(UTopUserInfoActivity.this, "请求失败,请检查网络... ");
					}
				});
	}

	/**
	 * Writes only the logo column of the local row keyed by the profile's user ID. It then adds an
	 * operation log entry of type "6" stamped with the local time.
	 */
	public void updateUserLogo(UserInfo userInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userLogo", userInfo.getUserLogo());
		userInfoOperator.update(String.valueOf(userInfo.getUserID()), params);
		UILApplication.logOperator.add(new TLog("修改用户头像.","6", DoDate.getLocalTime()));
	}

	/**
	 * Copies the posted profile into the local table and refreshes the matching views. Nickname,
	 * logo, sex, community name and address are written only when non-empty, so blanks don't
	 * overwrite stored values. The six region names and codes are always written, even when null.
	 * For example, an empty nickname with sex "1" gives a map with sex plus the six region keys.
	 */
	public void saveLocalUserInfo(UserInfo userInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		String userID = userInfo.getUserID();
		String nickName = userInfo.getNickName();
		String sex = userInfo.getSex();
		String villageName = userInfo.getVillageName();
		String userAddress = userInfo.getUserAddress();
		String provinceName = userInfo.getProvinceName();
		String cityName = userInfo.getCityName();
		String areaName = userInfo.getAreaName();
		String provinceCode = userInfo.getProvinceCode();
		String cityCode = userInfo.getCityCode();
		String areaCode = userInfo.getAreaCode();
		String userlogo = userInfo.getUserLogo();
		if (!TextUtils.isEmpty(nickName)) {
			params.put("nickName", nickName);
			_txt_nickName.setText(nickName);
			userInfo.setNickName(nickName);
		}
		if (!TextUtils.isEmpty(userlogo)) {
			params.put("userLogo", userlogo);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		params.put("provinceName", provinceName);
		params.put("cityName", cityName);
		params.put("areaName", areaName);
		params.put("provinceCode", provinceCode);
		params.put("cityCode", cityCode);
		params.put("areaCode", areaCode);
		 
		if (!TextUtils.isEmpty(villageName)) {
			params.put("villageName", villageName);
			userInfo.setVillageName(villageName);
			txt_villageName.setText(villageName);
		}
		if (!TextUtils.isEmpty(userAddress)) {
			params.put("userAddress", userAddress);
			userInfo.setUserAddress(userAddress);
			_txt_village.setText(userAddress);
		}
		if (params != null && params.size() > 0) {
			// The row to change is chosen by the profile's own user ID, which can differ from the
			// preference ID sent to the server.
			userInfoOperator.update(String.valueOf(userID), params);
		}
	}
}
