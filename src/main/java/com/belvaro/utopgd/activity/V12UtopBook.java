/*
 * Shows a booking form for the service role given by the intent's "type" extra, with a four-step
 * guide carousel, three photo attachment slots and a region picker, and posts the booking to the
 * server. onCreate reads the extras, findView binds the views, and prepareInfo loads the region
 * data, starts a worker thread and fills in the user's phone. The worker sends message 1 to the
 * handler every 3 seconds, and the handler advances currentItem and redraws through
 * initCurrentView. PicWayPop calls back takePic or findPic, and onActivityResult writes the chosen
 * image into the slot at currentIndex. book() validates the fields, packs them as JSON plus files
 * and, on a matching response code, shows a popup whose buttons are handled by onClick.
 */
package com.belvaro.utopgd.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.UserInfoOperator;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.pics.PicShowSign;
import com.belvaro.utopgd.pics.PicWayPop;
import com.belvaro.utopgd.province.ProvinceActivity;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.ImageUtils;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CropImageView;
import com.belvaro.utopgd.view.SelectSSQPopupWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * V12UtopBook 预约
 * 
 */
public class V12UtopBook extends ProvinceActivity implements View.OnClickListener, PicWayPop.CallBack {

	/**
	 * Delete icons for the three photo slots. showDeleteIcon makes one visible once its slot holds
	 * an image, and the matching delete click hides it again.
	 */
	private ImageView deleteImageVOne,deleteImageVTwo,deleteImageVThree;
	private Context context;
	private EditText edContact; // 联系人
	private EditText edPhone; // 联系方式
	private EditText edArea;// 房屋面积
	private EditText edHouseAddress;// 小区地址
	private EditText edHouseName;// 房屋户型
	private EditText edRequir;

	private TextView txt_show;
	private TextView txt_ssq;// 地址
	private TextView areaTextView; // 面积
	
	private PopupWindow popWindow;

	/**
	 * Also selects which steps array initCurrentView shows and is sent as servantRoleId. For any
	 * value other than "1", "4" or "6", the step text is never set.
	 */
	private String type;// 预约类型，1为设计 4为工长 6为监理

	private View lineView11;
	private View lineView12;
	/**
	 * Of these connectors, only lineView12, 21, 22, 31, 32 and 41 are looked up and recoloured by
	 * initCurrentView.
	 */
	private View lineView21;
	private View lineView22;
	private View lineView31;
	private View lineView32;
	private View lineView41;
	private View lineView42;

	/**
	 * Taken from the intent and sent unchanged in the booking body.
	 */
	private String businessID;// 服务单号
	/**
	 * Stay null until the region picker's save button sets them, and are sent as they stand.
	 */
	private String provinceCode, cityCode,areaCode;// 省编码，市编码，区编码
	private String provinceName,cityName,areaName;
	// 设计4个服务步骤
	private final String[] steps_d = new String[] {
			"筛选中意的设计师，提交预约."
					+ "设计是家装的灵魂，设计师可以帮助您对整个装修过程进行一个总体规划，同时综合您的思路与想法，帮您量身设计一个满意的新家.",
			"预约成功后，电话沟通与设计师线下见面.", "达成合作意向，签订设计合同.",
			"设计服务订单分4个阶段托管费用 分别为：平面图阶段、施工图阶段、效果图阶段、施工跟踪阶段每阶段满意后再支付，最大限度保障装修设计效果." };
	// 工长4个服务步骤
	private final String[] steps_f = new String[] {
			"筛选中意的工长，提交预约."
					+ "工长对整个施工过程进行统筹安排，包括材料与工人的协调进场，施工质量的检查、施工进度的控制、施工现场的管理、材料入场时间安排等.",
			"预约成功后，电话沟通用与工长线下见面", "达成合作意向，签订施工合同",
			"施工服务订单，分4个阶段托管费用分别为：水电阶段、泥木阶段、油漆乳胶漆阶段、成品安装阶段每阶段验收满意后再支付，控制施工质量，掌握绝对的主动权." };
	// 监理4个服务步骤
	private final String[] steps_s = new String[] {
			"筛选中意的监理，提交预约."
					+ "监理是装修过程中重要巡检官，监理可以帮您审核预算，避免高估冒算、工艺及材料描述不清；施工过程巡检、节点验收把好质量关，让您快乐装修、无忧入住.",
			"预约成功后，电话沟通与监理线下见面.", "达成合作意向，签订监理合同.",
			"平台创建订单，分2个阶段托管监理费用 分别为：施工前期，施工后期每阶段满对监理的服务满意再支付，真正的第三方监理，拒绝施工猫腻." };

	/**
	 * Index 0..3 shared by the step icons and the steps arrays. Both the handler and the step taps
	 * in onClick change it.
	 */
	private int currentItem = 0;

	/**
	 * The four step icons. In initCurrentView, the one at currentItem gets its highlighted
	 * drawable.
	 */
	private ImageView images[] = new ImageView[4];

	/**
	 * Carousel worker. It keeps looping while isStart is true, and onDestroy clears that flag and
	 * interrupts it.
	 */
	private Thread threadSteps = null;
	private boolean isStart = true;
	/**
	 * Photo slots. A non-empty save path marks a slot as filled; onClick reads it to choose
	 * preview or picker, and book() reads it to attach the file.
	 */
	private CropImageView imgViews[] = new CropImageView[3];

	// 轮播切换到下一步骤
	private Handler handler = new Handler() {
		// Runs on the main thread, so the worker thread never touches views directly. Message 1
		// moves one step with wrap-around, e.g. currentItem 3 becomes 4, is reset to 0, and step
		// one is shown.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				currentItem++;
				if (currentItem >= 4) {
					currentItem = 0;
				}
				initCurrentView();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 拍照
	 */
	private static final int CAMERA = 1;
	/**
	 * 相册图片
	 */
	private static final int PICTURE = 2;
	/**
	 * 拍摄图片时临时存储图片名字
	 */
	private String localTempImageFileName = "";
	// 当前操作的图片凭证序号
	int currentIndex = 0;

	/**
	 * findView must run before prepareInfo, because prepareInfo's initCurrentView and initData
	 * write into the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_book);
		context = this;
		// Adds an entry stamped with the local time to the app-wide operation log.
		UILApplication.logOperator.add(new TLog("预约.", "55",DoDate.getLocalTime()));
		businessID = getIntent().getStringExtra("businessID");
		type = getIntent().getStringExtra("type");
		// 初始化控件
		findView();
		// 准备数据
		prepareInfo();
	}

	/**
	 * Everything is handled only while external storage is mounted. Otherwise a toast is shown and
	 * super is not called.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 相册图片
			if (requestCode == PICTURE && resultCode == Activity.RESULT_OK
					&& null != data) {
				// 获取到的图片路径
				Uri selectedImage = data.getData();
				// Only URIs with an authority are resolved through the content query. Others are
				// ignored without feedback.
				if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
					Cursor c = getContentResolver().query(selectedImage,
							new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					if (c == null) {
						Toast.makeText(V12UtopBook.this, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Reads the file path from the DATA column of the first row.
					c.moveToFirst();
					String localSelectPath = c.getString(c
							.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA));
					c.close();
					// Each result gets a new file named by the current milliseconds in
					// ImageUtils.dir, which onDestroy empties.
					File file = new File(ImageUtils.dir, System.currentTimeMillis()
							+ ".jpg");
					Bitmap bmp = BitmapFactory.decodeFile(localSelectPath);
					if (bmp == null) {
						Toast.makeText(V12UtopBook.this, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Writes a re-encoded copy into the new file, passing the decoded width and
					// height and 70. The slot then displays and stores this copy, not the gallery
					// original.
					ImageUtils.transImage(localSelectPath, file.getAbsolutePath(),
							bmp.getWidth(), bmp.getHeight(), 70);
					ImageLoaderHelper.getInstance().displayImage(
							"file://" + file.getAbsolutePath(),
							imgViews[currentIndex]);
					// Recording the path marks the slot as filled for onClick and book().
					imgViews[currentIndex].setSavePath(file.getAbsolutePath());
					showDeleteIcon(currentIndex);
				}
			}else if (requestCode == CAMERA && resultCode == Activity.RESULT_OK) {  
                // 从相机返回，压缩保存到SD卡后显示出来
                File temp = new File(ImageUtils.dir, localTempImageFileName);  
                // The camera wrote into the temp file named in takePic, so takePic must have run
                // earlier in this activity instance for the name to match.
                File file = new File(ImageUtils.dir, System.currentTimeMillis()  
                        + ".jpg");  
                Bitmap bmp = BitmapFactory.decodeFile(temp.getAbsolutePath());  
				ImageUtils.transImage(temp.getAbsolutePath(),  file.getAbsolutePath(),  
                        bmp.getWidth(), bmp.getHeight(), 70);  
				ImageLoaderHelper.getInstance().displayImage("file://" + file.getAbsolutePath(), imgViews[currentIndex]);
				imgViews[currentIndex].setSavePath(file.getAbsolutePath());  
				showDeleteIcon(currentIndex);
            }  
			// Reached only in the mounted branch.
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Util.toastMessage(V12UtopBook.this, "SD卡不可用");
		}
	}

	/**
	 * Stops the carousel before cleanup. Removing pending message 1 keeps the handler from
	 * redrawing after the thread ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止轮播线程
		isStart = false;
		if (threadSteps != null) {
			threadSteps.interrupt();
		}
		handler.removeMessages(1);
		// 清理生成图片文件
		File file=new File(ImageUtils.dir);
		// Deletes every file in ImageUtils.dir, including camera temp files and copies made for
		// attachments.
		for (File file2:file.listFiles()) {
			file2.delete();
		}
	}

	// 初始化显示项
	private void initCurrentView() {
		// Redraws all four icons. Only the icon at currentItem gets the highlighted drawable and
		// sets the connector colours; the rest get their plain drawable.
		for (int i = 0; i < images.length; i++) {
			if (currentItem == i) {
				switch (i) {
				// Step k highlights the first 2k connectors in the order 12, 21, 22, 31, 32, 41.
				// For example, step 2 colours four of them with book_divier_Line and leaves 32 and
				// 41 grey.
				case 0:
					images[i].setImageResource(R.drawable.ico_one_s2x);
					lineView12.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView21.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView22.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView31.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView32.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView41.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					break;
				case 1:
					images[i].setImageResource(R.drawable.ico_two_s2x);
					lineView12.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView21.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView22.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView31.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView32.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView41.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					break;
				case 2:
					images[i].setImageResource(R.drawable.ico_three_s2x);
					lineView12.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView21.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView22.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView31.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView32.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					lineView41.setBackgroundColor(getResources().getColor(
							R.color.divierLine));
					break;
				case 3:
					images[i].setImageResource(R.drawable.ico_four_s2x);
					lineView12.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView21.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView22.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView31.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView32.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					lineView41.setBackgroundColor(getResources().getColor(
							R.color.book_divier_Line));
					break;
				default:
					break;
				}
			} else {
				switch (i) {
				case 0:
					images[i].setImageResource(R.drawable.ico_one2x);
					break;
				case 1:
					images[i].setImageResource(R.drawable.ico_two2x);
					break;
				case 2:
					images[i].setImageResource(R.drawable.ico_three2x);
					break;
				case 3:
					images[i].setImageResource(R.drawable.ico_four2x);
					break;
				default:
					break;
				}
			}
		}

		// Picks the step text for the role in type, using currentItem as the index.
		if ("1".equals(type)) {
			txt_show.setText(steps_d[currentItem]);
		} else if ("4".equals(type)) {
			txt_show.setText(steps_f[currentItem]);
		} else if ("6".equals(type)) {
			txt_show.setText(steps_s[currentItem]);
		}
	}
	/**
	 * 进行必要数据准备
	 */
	private void prepareInfo() {
		
		// 初始化省市下拉信息
		initProvinceDatas();
		
		// 启动轮播线程
		threadSteps = new Thread(new Runnable() {
			// Sleeps before sending, so the first advance comes 3 seconds after start. An
			// interrupt clears isStart and ends the loop.
			@Override
			public void run() {
				while (isStart) {
					try {
						Thread.sleep(3000);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
						isStart = false;
					}
				}
			}
		});
		threadSteps.start();
		// Draws step 0 straight away rather than waiting for the first message.
		initCurrentView();
		// 读取个人信息，填充手机号码
		try {
			// Loads the user by the stored user ID. Any exception here, including one from a
			// missing record, only shows a toast and leaves the phone field empty.
			UserInfoOperator infoOperator=new UserInfoOperator(this);
			UserInfo info =infoOperator.select(SharedPreferencesConfig.getUserID(this));
			String uName=info.getNickName();
			String mobile=info.getUserMobile();
			initData(uName, mobile);
		} catch (Exception e) {
			Util.toastMessage(this, "无法获取个人信息！");
		}
	}
	/**
	 * 查找控件
	 */
	private void findView() {
		// Binds every view this activity uses and routes the clickable ones to onClick.
		txt_show = (TextView) findViewById(R.id.txt_show);
		images[0] = (ImageView) findViewById(R.id.img_step1_icon);
		images[1] = (ImageView) findViewById(R.id.img_step2_icon);
		images[2] = (ImageView) findViewById(R.id.img_step3_icon);
		images[3] = (ImageView) findViewById(R.id.img_step4_icon);

		lineView12 = findViewById(R.id.lineView12);
		lineView21 = findViewById(R.id.lineView21);
		lineView22 = findViewById(R.id.lineView22);
		lineView31 = findViewById(R.id.lineView31);
		lineView32 = findViewById(R.id.lineView32);
		lineView41 = findViewById(R.id.lineView41);

		// Tapping a step container jumps straight to that step.
		findViewById(R.id.img_step1).setOnClickListener(this);
		findViewById(R.id.img_step2).setOnClickListener(this);
		findViewById(R.id.img_step3).setOnClickListener(this);
		findViewById(R.id.img_step4).setOnClickListener(this);
		findViewById(R.id.img_kefu).setOnClickListener(this);
		
		findViewById(R.id.btnCance).setOnClickListener(this);
		edContact=(EditText) findViewById(R.id.edContact);
		edPhone=(EditText) findViewById(R.id.edPhone);
		edArea=(EditText) findViewById(R.id.edArea);
		edHouseAddress=(EditText) findViewById(R.id.edHouseAddress);
		edHouseName=(EditText) findViewById(R.id.edHouseName);
		edRequir=(EditText) findViewById(R.id.edRequir);
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.btnBook).setOnClickListener(this);
		
		txt_ssq = (TextView) findViewById(R.id.txt_ssq);
		txt_ssq.setOnClickListener(this);
		areaTextView = (TextView) findViewById(R.id.area_TextView);
		//提供图片凭证
		imgViews[0] = (CropImageView) findViewById(R.id.imgView1);
		imgViews[1] = (CropImageView) findViewById(R.id.imgView2);
		imgViews[2] = (CropImageView) findViewById(R.id.imgView3);
		
		deleteImageVOne = (ImageView) findViewById(R.id.delete_imageView1);
		deleteImageVTwo = (ImageView) findViewById(R.id.delete_imageView2);
		deleteImageVThree = (ImageView) findViewById(R.id.delete_imageView3);
		
		deleteImageVOne.setOnClickListener(this);
		deleteImageVTwo.setOnClickListener(this);
		deleteImageVThree.setOnClickListener(this);
		// 设置平方标志
		areaTextView.setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		// Each photo slot sends clicks to onClick, which tells them apart by view ID.
		for (ImageView iv:imgViews) {
			iv.setOnClickListener(this);
		}
	}
	
	/**
	 * Fills only the phone field, and only when the stored mobile number is non-empty.
	 */
	private void initData(String uname,String mobile) {
		// 手机号码存在时填入
		if (!TextUtils.isEmpty(mobile)) {
			edPhone.setText(mobile);
		}
		
	}

	/**
	 * Callback from PicWayPop. It does nothing unless external storage is mounted, and it swallows
	 * any exception from building or starting the intent.
	 */
	@Override
	public void takePic() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent;  
            Uri u;  
            try {  
                intent = new Intent("android.media.action.IMAGE_CAPTURE");  
                localTempImageFileName = "";  
                // A new millisecond-based name each time, so onActivityResult can find exactly the
                // file this capture writes.
                localTempImageFileName = System.currentTimeMillis() + ".jpg";  
                File f = new File(ImageUtils.dir, localTempImageFileName);  
                u = Uri.fromFile(f);  
                intent.putExtra("orientation", 0);  
                // EXTRA_OUTPUT makes the camera write the image into this file, so the CAMERA
                // branch reads the file and never uses the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);  
                startActivityForResult(intent, CAMERA);  
            } catch (Exception e) {  
            } 			
		}
	}

	/**
	 * Opens the image picker on external media. The result comes back through the PICTURE branch
	 * of onActivityResult.
	 */
	@Override
	public void findPic() {
		Intent intent = new Intent(Intent.ACTION_PICK,
        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");  
        startActivityForResult(intent,PICTURE);
	}
	
    // 预约
	private void book() {
		// Filled slots are attached as "filedata" parts before any check. Each check below stops
		// at the first bad field with a toast and returns without sending.
		RequestParams params=new RequestParams();
		for (CropImageView iv:imgViews) {
			if (!TextUtils.isEmpty(iv.getSavePath())) {
				params.addListCB("filedata", new File(iv.getSavePath()));
			}
		}
		Map<String, String> paramsMap=new HashMap<>();
		paramsMap.put("businessID", businessID);
		// 联系人验证
		String contact=edContact.getText().toString();
		// The contact name must be 2 to 4 characters long, inclusive.
		if (TextUtils.isEmpty(contact)||contact.length()<2||contact.length()>4) {
			Util.toastMessage(this, context.getString(R.string.input_right_contact_name));
			return;
		}else {
			paramsMap.put("name", contact);
		}
		// 手机号验证
		String phone= edPhone.getText().toString();
		// The phone must be exactly 11 characters; its content is not checked.
		if (TextUtils.isEmpty(phone)||phone.length()!=11) {
			Util.toastMessage(this, context.getString(R.string.input_phone_number_tips));
			return;
		}else {
			paramsMap.put("phone", phone);
		}
		// 房屋面积验证
		String homearea = edArea.getText().toString();
		// parseArea maps non-numeric text to Integer.MAX_VALUE so that it fails here. For example,
		// "120" passes, while "10001" and "abc" are rejected.
		if (TextUtils.isEmpty(homearea)||homearea.length()<1||parseArea(homearea)>10000) {
			Util.toastMessage(this, context.getString(R.string.input_right_housing_area));
			return;
		}else {
			paramsMap.put("area", homearea);
		}
		// 地址选择验证
		if (TextUtils.isEmpty(txt_ssq.getText().toString())) {
			Util.toastMessage(this, context.getString(R.string.selct_provice_city));
			return;
		}
		// 小区地址验证
		String garden=edHouseAddress.getText().toString();
		// The community address must be 4 to 40 characters long.
		if (TextUtils.isEmpty(garden)||garden.length()<4||garden.length()>40) {
			Util.toastMessage(this, context.getString(R.string.input_right_book_address));
			return;
		}else {
			paramsMap.put("villageAddress", garden);
		}
		
		// 房屋名称验证
		String houseName=edHouseName.getText().toString();
		// The house name must be 2 to 30 characters long.
		if (TextUtils.isEmpty(houseName)||houseName.length()<2||houseName.length()>30) {
			Util.toastMessage(this, context.getString(R.string.input_right_book_cell_name));
			return;
		}else {
			paramsMap.put("houseName", houseName);
		}
		// 服务项目描述验证
		String requir=edRequir.getText().toString();
		// The requirement description must be 2 to 150 characters long.
		if (TextUtils.isEmpty(requir)||requir.length()<2||requir.length()>150) {
			Util.toastMessage(this, context.getString(R.string.input_right_book_requir_desc));
			return;
		}else {
			paramsMap.put("requirmentDisc", requir);
		}
		// Role and region codes are added without validation.
		paramsMap.put("servantRoleId", type);
		paramsMap.put("provinceCode", provinceCode);
		paramsMap.put("cityCode", cityCode);
		paramsMap.put("areaCode", areaCode);
		// All text fields travel as one JSON string in the "body" parameter, next to the file
		// parts.
		params.addBodyParameter("body", new Gson().toJson(paramsMap));
		Util.showProgressDialog((Activity) context, "提示", "正在提交预约,请稍后...");
		HttpInterfaceImpl.getInstance().book(this, params,new QTTRequestCallBack(this){
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				super.onSuccess(arg0);
				try {
					
					Log.e("V12UtopBook","book ==="+arg0.result);
					Util.dismissDialog();
					Gson gson=new Gson();
					//取出预约结果
					Map<String,String> suc=gson.fromJson(arg0.result, new TypeToken<Map<String, String>>(){}.getType());
					
					String resCode=suc.get("resCode");
					// Only a resCode equal to the literal "10231" opens the success popup. Any
					// other value, including a missing one, shows a failure toast.
					if ("10231".equals(resCode)) {
						makeSureDialog(edContact.getRootView());
					}else {
						//表示预约失败则弹出提示
						Util.toastMessage(V12UtopBook.this, "预约失败");
					}
				} catch (Exception e) {
					Util.toastMessage(V12UtopBook.this, "系统发生错误");
					Util.dismissDialog();
				}
			}
		});
	}
    /**
     * 确认框 预约成功
     */
	@SuppressLint("InflateParams")
	private void makeSureDialog(View v) {
		if (popWindow == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(V12UtopBook.this);
			View view = layoutInflater.inflate(R.layout.layout_dialog1, null);
			((TextView)view.findViewById(R.id.txt_title)).setText("亲，您已预约成功哟！");
			((Button)view.findViewById(R.id.btn_ok)).setText("查看预约");
			((Button)view.findViewById(R.id.btn_cancel)).setText("继续浏览");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			// Passing -1 for both sizes makes the popup fill its parent, and true makes it
			// focusable.
			popWindow = new PopupWindow(view, -1, -1, true);
		}
		popWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM | Gravity.RIGHT, 10, 10);
	}
	/**
	 * Non-numeric input, such as empty text or decimals like "12.5", returns Integer.MAX_VALUE so
	 * the area check in book() rejects it.
	 */
	private int parseArea(String area) {
		try {
			return Integer.parseInt(area);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
	private boolean isEmpty(TextView... t){
		boolean empty=false;
		for (TextView tv:t) {
			String tvm=tv.toString();
			if (TextUtils.isEmpty(tvm)) {
				empty=true;
				break;
			}
		}
		return empty;
	}

	/**
	 * One handler for every clickable view here, including the success popup's buttons. The shared
	 * intent is set up by whichever case needs it.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		// Full-size preview used when a tapped slot already holds an image.
		PicShowSign	show= new PicShowSign(this);
		switch (v.getId()) {
		case R.id.imgBack: // 返回
			finish();
			break;
		case R.id.btn_cancel: // 继续浏览
			// btn_cancel and btn_ok exist only in the success popup, so popWindow is already
			// created when these cases run.
			popWindow.dismiss();
			finish();
			break;
		case R.id.btn_ok: // 查看预约
			popWindow.dismiss();
			intent.setClass(this, V12UtopBookList.class);
			startActivity(intent);
			finish();
			break;
		case R.id.img_kefu: // 电话客服
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this).getCustomerNumber()));
			startActivity(intent);
			break;
		// Jumping to a step sets currentItem directly, and the carousel continues from there on
		// its next message.
		case R.id.img_step1:
			currentItem = 0;
			initCurrentView();
			break;
		case R.id.img_step2:
			currentItem = 1;
			initCurrentView();
			break;
		case R.id.img_step3:
			currentItem = 2;
			initCurrentView();
			break;
		case R.id.img_step4:
			currentItem = 3;
			initCurrentView();
			break;
		// Clearing the path makes book() skip this slot and puts the slot back into picker mode.
		// The file itself remains until onDestroy.
		case R.id.delete_imageView1:
			imgViews[0].setSavePath(null);
			imgViews[0].setImageResource(R.drawable.ic_add2x);
			imgViews[0].setBackgroundResource(R.drawable.bg_book_img);
			deleteImageVOne.setVisibility(View.GONE);
			break;
		case R.id.txt_ssq: //选择省市区
			// Hides the keyboard before showing the picker.
			hideInputWindow(); // 当键盘弹出时先隐藏
			showSelectedWindow_ssq(v);
			break;
		case R.id.imgView1://图片凭证
			// currentIndex must be set before a picker opens, because onActivityResult writes the
			// result into the slot at that index.
			currentIndex=0;
			if (imgViews[0].getSavePath()!=null) {
				//显示大图
				show.showAtLocation(v, Gravity.CENTER, 0, 0);
				show.show("file://" + imgViews[currentIndex].getSavePath());
			}else {
				PicWayPop pop=new PicWayPop(V12UtopBook.this ,this);
				pop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgView2://图片凭证
			currentIndex=1;
			if (imgViews[1].getSavePath()!=null) {
				//显示大图
				show.showAtLocation(v, Gravity.CENTER, 0, 0);
				show.show("file://" + imgViews[currentIndex].getSavePath());
			}else {
				PicWayPop pop=new PicWayPop(V12UtopBook.this ,this);
				pop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.delete_imageView2:
			imgViews[1].setSavePath(null);
			imgViews[1].setImageResource(R.drawable.ic_add2x);
			imgViews[1].setBackgroundResource(R.drawable.bg_book_img);
			deleteImageVTwo.setVisibility(View.GONE);
			break;
		case R.id.imgView3://图片凭证
			currentIndex=2;
			if (imgViews[2].getSavePath()!=null) {
				//显示大图
				show.showAtLocation(v, Gravity.CENTER, 0, 0);
				show.show("file://" + imgViews[currentIndex].getSavePath());
			}else {
				//提交图片
				PicWayPop pop=new PicWayPop(V12UtopBook.this ,this);
				pop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.delete_imageView3:
			imgViews[2].setSavePath(null);
			imgViews[2].setImageResource(R.drawable.ic_add2x);
			imgViews[2].setBackgroundResource(R.drawable.bg_book_img);
			deleteImageVThree.setVisibility(View.GONE);
			break;
		case R.id.btnCance:
			finish();
			break;
		case R.id.btnBook: // 下预约单
			//验证数据有效性
			if (!isEmpty(edContact,edPhone,edArea,edHouseName,edRequir)) {
				//预约
				book();
			}
			break;
		default:
			break;
		}
	}
	// 弹出选择地区的窗口
	SelectSSQPopupWindow selectSSQPopupWindow;

	// 地区选择的点击事件
	private View.OnClickListener itemsOnClick_ssq = new View.OnClickListener() {

		// The save button copies the picker's current names and codes into the fields. Any click
		// handled here closes the picker.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:// 省市区提交
				// 获取省市区中文和编码
				provinceName = selectSSQPopupWindow.mCurrentProviceName;
				cityName = selectSSQPopupWindow.mCurrentCityName;
				areaName = selectSSQPopupWindow.mCurrentDistrictName;
				provinceCode = selectSSQPopupWindow.mCurrentProviceCode;
				cityCode = selectSSQPopupWindow.mCurrentCityCode;
				areaCode=selectSSQPopupWindow.mCurrentDistrictCode;
				// The label shows the three names joined without separators. book() only checks
				// that this label is non-empty.
				txt_ssq.setText(provinceName + cityName + areaName);
				break;
			default:
				break;
			}
			if (selectSSQPopupWindow != null) {
				// 关闭窗口
				selectSSQPopupWindow.dismiss();
			}
		}
	};

	/*
	 * 显示省市区的弹窗
	 */
	private void showSelectedWindow_ssq(View positionView) {
		// Built once from the region maps that initProvinceDatas filled in prepareInfo, then
		// reused, so its last selection persists between openings.
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq,
					this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap,
					mProvinceCodeDatasMap, mCitisCodeDatasMap,
					mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(positionView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 关联删除按钮显示
	 * 
	 * @param position
	 */
	private void showDeleteIcon(int position) {
		// Positions outside 0 to 2 are ignored.
		switch (position) {
		case 0:
			deleteImageVOne.setVisibility(View.VISIBLE);
			break;
		case 1:
			deleteImageVTwo.setVisibility(View.VISIBLE);
			break;
		case 2:
			deleteImageVThree.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
}
