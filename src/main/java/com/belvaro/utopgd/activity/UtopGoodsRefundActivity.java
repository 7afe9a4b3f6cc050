/*
 * Collects a refund request for one order item (a reason, an amount, a refund type and up to three
 * photos) and posts it through HttpInterfaceImpl.applyGoodsRefund. The order and shop identifiers
 * and the goods total arrive as Intent extras in onCreate and are copied into the request body
 * unchanged. Tapping an empty photo slot opens PicWayPop, whose takePic or findPic callback starts
 * the camera or gallery. onActivityResult then writes a converted copy of the chosen image and
 * stores its path in the slot chosen by currentIndex. A filled slot previews on tap and shows its
 * delete button on long press, and checkInfo validates the fields in order before building the
 * multipart request.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.activity.UILApplication;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.model.GoodsOrderDeatil;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.pics.PicShowSign;
import com.belvaro.utopgd.pics.PicWayPop;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.ImageUtils;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 商品退款
 */
public class UtopGoodsRefundActivity extends V12BaseActivity implements
		View.OnClickListener, PicWayPop.CallBack, View.OnLongClickListener,
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Photo slots; each view carries the path of its image file, and a null path means the slot is
	 * empty (delete sets it back to null).
	 */
	private CropImageView imgView1;
	private CropImageView imgView2;
	private CropImageView imgView3;
	/**
	 * Same three views by position, so an index from 0 to 2 picks the slot; filled in initView.
	 */
	private CropImageView[] imgViews = new CropImageView[3];
	private EditText mRefundConent;// 退款内容
	private EditText mRefundMoney;// 退款金额
	/**
	 * Each delete button is made visible only by a long press on a filled slot and hidden again
	 * when its slot is cleared.
	 */
	private ImageView mDelete1, mDelete2, mDelete3;// 删除图片
	private RadioGroup mRadioGroup;
	GoodsOrderDeatil goodsInfo;// 商品信息
	private Button mRefundBtn;// 提交退款申请
	private ImageView mBack;// 返回
	/** 本地拍照上传图片缓存 */
	private String localTempImageFileName = "";
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int CAMERA = 1;// 拍照
	private static final int PICTURE = 2;// 相册
	/**
	 * Set by the slot tap that opened the picker and read later in onActivityResult to decide
	 * which slot receives the image.
	 */
	private int currentIndex;
	private String orderId;// 退款的订单ID
	private String shopId;// 店铺ID
	private ImageView mCustImageView;

	/**
	 * Starts at 1, the value used when radiobutton1 is checked; it changes only through
	 * onCheckedChanged, so it stays 1 if the group is never touched.
	 */
	private int mRefundType = 1;
	/**
	 * Trimmed reason and amount text captured during validation and sent as "reason" and
	 * "refundMoney".
	 */
	private String mContent;
	private String mMoney;
	/**
	 * Upper bound for the refund amount; with the extra absent it is 0, so any positive amount is
	 * rejected.
	 */
	private double goodsTotalMoney;// 商品合计金额
	private String goodsId;// 商品ID
	private String orderDetailId;// 订单详情ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_goods_refund);
		// Restores the camera file name written by onSaveInstanceState, with an empty default when
		// the key is absent.
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
		}
		// Records a TLog entry (label, code "84", local time) in the application's logOperator
		// list.
		UILApplication.logOperator.add(new TLog("商品订单-申请退款.", "84",
				DoDate.getLocalTime()));
		// Views must be bound after setContentView and before any click can arrive.
		initView();
		if (getIntent() != null) {
			Intent vIntent = getIntent();
			orderId = vIntent.getStringExtra("orderId");// 退款的订单ID
			shopId = vIntent.getStringExtra("shopId");// 店铺ID
			goodsTotalMoney = vIntent.getDoubleExtra("goodsTotalMoney", 0);// 商品合计金额
			orderDetailId = vIntent.getStringExtra("orderDetailId");// 订单详情ID
			goodsId = vIntent.getStringExtra("goodsId");// 商品ID
		}
	}

	private void initView() {
		mRefundConent = (EditText) findViewById(R.id.tkyy);
		mRefundMoney = (EditText) findViewById(R.id.tkje);
		imgView1 = (CropImageView) findViewById(R.id.imgView1);
		imgView1.setOnClickListener(this);
		imgView1.setOnLongClickListener(this);

		imgView2 = (CropImageView) findViewById(R.id.imgView2);
		imgView2.setOnClickListener(this);
		imgView2.setOnLongClickListener(this);

		imgView3 = (CropImageView) findViewById(R.id.imgView3);
		imgView3.setOnClickListener(this);
		imgView3.setOnLongClickListener(this);

		mDelete1 = (ImageView) findViewById(R.id.delete1);
		mDelete1.setOnClickListener(this);

		mDelete2 = (ImageView) findViewById(R.id.delete2);
		mDelete2.setOnClickListener(this);

		mDelete3 = (ImageView) findViewById(R.id.delete3);
		mDelete3.setOnClickListener(this);

		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);

		mCustImageView = (ImageView) findViewById(R.id.img_kefu);
		mCustImageView.setOnClickListener(this);

		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;

		mRefundBtn = (Button) findViewById(R.id.refund_btn);
		mRefundBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click, whatever its view, first hides the soft keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() can be null when no view has focus, and then the keyboard is left as is.
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Created on every click but shown only when a filled slot is tapped.
		PicShowSign showSign = new PicShowSign(this);
		switch (v.getId()) {
		case R.id.imgBack:// 返回
			finish();
			break;
		case R.id.refund_btn:// 确认退款
			checkInfo();
			break;
		case R.id.img_kefu:// 客服
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the customer number filled in; it does not place
			// the call.
			intent.setData(Uri.parse("tel:"
					+ ControllerCustomerNumber.getInstance(UtopGoodsRefundActivity.this)
							.getCustomerNumber()));
			startActivity(intent);
			break;
		case R.id.imgView1:
			currentIndex = 0;
			if (imgView1.getSavePath() != null) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show("file://" + imgViews[currentIndex].getSavePath());
			} else {
				new PicWayPop(UtopGoodsRefundActivity.this, UtopGoodsRefundActivity.this)
						.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgView2:
			currentIndex = 1;
			if (imgView2.getSavePath() != null) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show("file://" + imgViews[currentIndex].getSavePath());
			} else {
				new PicWayPop(UtopGoodsRefundActivity.this, UtopGoodsRefundActivity.this)
						.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.imgView3:
			currentIndex = 2;
			if (imgView3.getSavePath() != null) {
				showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				showSign.show("file://" + imgViews[currentIndex].getSavePath());
			} else {
				new PicWayPop(UtopGoodsRefundActivity.this, UtopGoodsRefundActivity.this)
						.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
			}
			break;
		// Clearing the path makes checkInfo skip this slot and makes the next tap open the picker
		// instead of the preview.
		case R.id.delete1:
			imgView1.setSavePath(null);
			imgView1.setImageResource(R.drawable.ic_add2x);
			imgView1.setBackgroundResource(R.drawable.bg_book_img);
			mDelete1.setVisibility(View.GONE);
			break;
		case R.id.delete2:
			imgView2.setSavePath(null);
			imgView2.setImageResource(R.drawable.ic_add2x);
			imgView2.setBackgroundResource(R.drawable.bg_book_img);
			mDelete2.setVisibility(View.GONE);
			break;
		case R.id.delete3:
			imgView3.setSavePath(null);
			imgView3.setImageResource(R.drawable.ic_add2x);
			imgView3.setBackgroundResource(R.drawable.bg_book_img);
			mDelete3.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 申请提交订单信息
	 */
	private void checkInfo() {
		// Checks run in this order and the first failure toasts and stops: reason not empty,
		// reason at most 200 characters, amount not empty, amount numeric, amount not above the
		// total. For example, reason "broken", amount "12.5" and total 10.0 fail only at the last
		// check.
		mContent = mRefundConent.getText().toString().trim();
		if (TextUtils.isEmpty(mContent)) {
			Toast.makeText(UtopGoodsRefundActivity.this,
					getString(R.string.input_refund_content), Toast.LENGTH_SHORT).show();
		} else {
			// Length is taken on the trimmed text, so 200 characters pass and 201 fail.
			if (mRefundConent.getText().toString().trim().length() > 200) {
				Toast.makeText(UtopGoodsRefundActivity.this,
						getString(R.string.input_refund_content2), Toast.LENGTH_SHORT).show();
			} else {// 满足退款内容不超过200个字符
				mMoney = mRefundMoney.getText().toString().trim();
				if (TextUtils.isEmpty(mMoney)) {
					Toast.makeText(UtopGoodsRefundActivity.this,
							getString(R.string.input_refund_moeny), Toast.LENGTH_SHORT).show();
				} else {
					// The amount is parsed with Double.valueOf, so non-numeric input is rejected
					// here; an amount equal to goodsTotalMoney passes, only a larger one is rejected.
					double vMoney;
					try {
						vMoney = Double.valueOf(mMoney);
					} catch (NumberFormatException e) {
						Toast.makeText(UtopGoodsRefundActivity.this,
								getString(R.string.input_refund_moeny), Toast.LENGTH_SHORT).show();
						return;
					}
					if (vMoney > goodsTotalMoney) {
						Toast.makeText(UtopGoodsRefundActivity.this,"退款金额必需小于商品金额！",
								Toast.LENGTH_SHORT).show();
					} else {// 满足退款金额不能大于商品合计金额
						RequestParams requestParams = new RequestParams();
						// Only slots with a non-empty path are attached, each under the same key
						// "filedata"; a request with no photos is still sent.
						for (CropImageView vCropImageView : imgViews) {
							if (!TextUtils.isEmpty(vCropImageView.getSavePath())) {
								requestParams.addListCB("filedata", new File(vCropImageView.getSavePath()));
							}
						}
						Map<String, String> bodyPramas = new HashMap<String, String>();
						// Concatenating with "" turns a missing extra (null) into the text "null",
						// and a double such as 10.0 into "10.0".
						bodyPramas.put("goodsId", goodsId + "");
						bodyPramas.put("orderId", orderId + "");// 订单id
						bodyPramas.put("refundMoney", mMoney);// 退款金额
						bodyPramas.put("reason", mContent);// 退款原因
						bodyPramas.put("refundType", mRefundType + "");// 退款类型
						bodyPramas.put("orderDetailId", orderDetailId + "");// 订单详情ID
						bodyPramas.put("goodsTotalMoney", goodsTotalMoney + "");//商品合计金额
						bodyPramas.put("shopId", shopId + "");//商铺ID
						// The whole map is serialized once with Gson into a single "body" query
						// parameter, while the photos travel as files.
						requestParams.addQueryStringParameter("body",new Gson().toJson(bodyPramas));
						HttpInterfaceImpl.getInstance().applyGoodsRefund(UtopGoodsRefundActivity.this, requestParams,
								new QTTRequestCallBack(UtopGoodsRefundActivity.this,getString(R.string.commit_refund_str)) {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// Both handlers end with Util.dismissDialog; here it sits
										// in finally, so it runs even when the reply cannot be
										// parsed.
										super.onSuccess(responseInfo);
										String messageString = new String(responseInfo.result);
										try {
											JSONObject vResultInfo = new JSONObject(messageString);
											// 102091 shows commit_success and closes the screen,
											// 102094 shows order_money_tips and stays, and any
											// other code shows commit_falier. A missing or
											// non-integer resCode throws into the catch, which
											// only prints the trace.
											int resCode = vResultInfo.getInt("resCode");
											if (resCode == 102091) {
												Util.toastMessage(UtopGoodsRefundActivity.this,getString(R.string.commit_success));
												finish();
											}else if (resCode == 102094) {
												Util.toastMessage(UtopGoodsRefundActivity.this,getString(R.string.order_money_tips));
											}else {// 提交失败
												Util.toastMessage(UtopGoodsRefundActivity.this,getString(R.string.commit_falier));
											}
										} catch (Exception e) {
											e.printStackTrace();
										}finally{
											Util.dismissDialog();
										}
									}

									@Override
									public void onFailure(HttpException error,String msg) {
										super.onFailure(error, msg);
										Util.dismissDialog();
									}
								});
					}
				}
			}
		}
	}

	// 退款类型
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than radiobutton1 maps to type 2.
		if (checkedId == R.id.radiobutton1) {
			mRefundType = 1;
		} else {
			mRefundType = 2;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long press unconsumed, so on release Android also delivers
		// the normal click, which previews a filled slot.
		switch (v.getId()) {
		case R.id.imgView1:
			if (imgView1.getSavePath() != null) {
				mDelete1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgView2:
			if (imgView2.getSavePath() != null) {
				mDelete2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgView3:
			if (imgView3.getSavePath() != null) {
				mDelete3.setVisibility(View.VISIBLE);
			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When external storage is not mounted, every result is dropped after the toast.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不可用");
		} else {
			if (requestCode == PICTURE && resultCode == RESULT_OK
					&& data != null) {
				Cursor cursor = null;
				Uri uri = data.getData();
				// Gallery branch: resolves the returned Uri to a file path through the MediaStore
				// DATA column, and only when the Uri has an authority.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(UtopGoodsRefundActivity.this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					cursor.moveToFirst();
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					// The copy gets a new name from the current time in ImageUtils.dir, so the
					// picked file is left untouched and each pick gets its own file.
					File imgFile = new File(ImageUtils.dir,
							System.currentTimeMillis() + ".jpg");
					// The decoded bitmap serves only to confirm the path holds a readable image;
					// the copy is made from the path itself.
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					if (bitmap != null) {
						ImageUtils.transImage(path, imgFile.getAbsolutePath(),
								640, 640, 70);
						ImageLoaderHelper.getInstance()
								.displayImage(
										"file://" + imgFile.getAbsolutePath(),
										imgViews[currentIndex]);

						// This stored path is what checkInfo uploads and what a later tap
						// previews.
						imgViews[currentIndex].setSavePath(imgFile
								.getAbsolutePath());
					} else {
						Toast.makeText(UtopGoodsRefundActivity.this,
								"图片没找到,请重新选择.", Toast.LENGTH_SHORT).show();
					}
				}

			} else if (requestCode == CAMERA && resultCode == RESULT_OK) {
				// localTempImageFileName must still hold the name set in takePic; if the activity
				// was recreated while the camera was open, it is restored from the saved state.
				File localTempImageFile = new File(ImageUtils.dir,
						localTempImageFileName);

				// Camera branch: the image was written to the EXTRA_OUTPUT file, so the returned
				// data is not needed; a second file receives the converted copy and the temporary
				// capture remains in place.
				File imgFile = new File(ImageUtils.dir,
						System.currentTimeMillis() + ".jpg");
				ImageUtils.transImage(localTempImageFile.getAbsolutePath(),
						imgFile.getAbsolutePath(), 640, 640, 70);

				ImageLoaderHelper
						.getInstance()
						.displayImage("file://" + imgFile.getAbsolutePath(),
								imgViews[currentIndex]);

				imgViews[currentIndex].setSavePath(imgFile.getAbsolutePath());
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera file name across recreation so the CAMERA result can still
		// locate the capture.
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	@Override
	public void takePic() {
		// 拍照
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// The name comes from the current time, and the file in ImageUtils.dir is passed
				// as EXTRA_OUTPUT so the camera writes its full image there.
				localTempImageFileName = "";
				localTempImageFileName = System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(ImageUtils.dir, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, CAMERA);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void findPic() {
		// 选取图片文件
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE);
	}

}
