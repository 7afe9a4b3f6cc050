/*
 * Collects a refund request for one order: a reason, an amount and up to three photos, then posts
 * them with applyRefund. The order comes in as the serialized V12OrderBean extra "info". Each of
 * the three CropImageView slots is empty while its save path is empty. Tapping a slot records
 * currentIndex, then either opens PicWayPop, whose takePic or findPic callbacks launch the camera
 * or gallery, or previews the stored image. onActivityResult scales the returned image into a new
 * file in ImageUtils.dir, shows it in slot currentIndex and reveals that slot's delete icon. A
 * successful submit returns RESULT_OK, and onDestroy deletes the files in ImageUtils.dir.
 */
package com.belvaro.utopgd.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.V12OrderBean;
import com.belvaro.utopgd.pics.PicShowSign;
import com.belvaro.utopgd.pics.PicWayPop;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.ImageUtils;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.v12utop_refund)
public class V12UtopRefund extends V12BaseActivity implements PicWayPop.CallBack {
	/**
	 * Request codes that tell onActivityResult whether the image came from the camera or from the
	 * gallery.
	 */
	private static final int CAMERA = 0x01;
	private static final int PICTURE = 0x02;
	/**
	 * Set by takePic before the camera starts and read back in onActivityResult, because the
	 * capture is written to the file given as EXTRA_OUTPUT rather than returned.
	 */
	private String localTempImageFileName = "";
	@ViewInject(R.id.imgView1)
	private CropImageView imgView1;
	@ViewInject(R.id.imgView2)
	private CropImageView imgView2;
	@ViewInject(R.id.imgView3)
	private CropImageView imgView3;
	@ViewInject(R.id.tkyy)
	private EditText tkyy;
	@ViewInject(R.id.tkje)
	private EditText tkje;
	@ViewInject(R.id.imgView1_delete)
	private ImageView imgView1_delete;
	@ViewInject(R.id.imgView2_delete)
	private ImageView imgView2_delete;
	@ViewInject(R.id.imgView3_delete)
	private ImageView imgView3_delete;
	/**
	 * Indexes 0 to 2 match currentIndex, so the shared handlers can reach a slot without repeating
	 * per-view code.
	 */
	private CropImageView[] imgViews = new CropImageView[3];
	private V12OrderBean info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before the fields are copied into imgViews, or the array would
		// hold nulls.
		ViewUtils.inject(this);

		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;
		// refund and applyRefund both read info, so a launch without this extra fails when the
		// user submits.
		info = (V12OrderBean) getIntent().getSerializableExtra("info");
	}

	// 返回
	@OnClick(R.id.imgBack)
	public void goBack(View v) {
		finish();
	}

	@OnClick(R.id.refund)
	public void refund(View v) {
		// Checks run in order: reason, then amount present, then amount parsable, then amount no
		// greater than the order fee.
		if (TextUtils.isEmpty(tkyy.getText().toString().trim())) {
			Toast.makeText(V12UtopRefund.this, "请输入退款原因", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(tkje.getText().toString().trim())) {
			Toast.makeText(V12UtopRefund.this, "请输入退金额", Toast.LENGTH_SHORT)
					.show();
		} else {
			Float tkjeValue;
			try {
				tkjeValue = Float
						.parseFloat(tkje.getText().toString().trim());
			} catch (NumberFormatException e) {
				Toast.makeText(V12UtopRefund.this, "请输入退金额", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The comparison is strict, so an amount equal to the converted getOrderPhraseFee
			// value is accepted.
			if (tkjeValue > StaticOrderType
					.fen2YuanFloat(info.getOrderPhraseFee())) {
				Toast.makeText(
						V12UtopRefund.this,
						"退金额不能大于"
								+ StaticOrderType.fen2YuanString(info
										.getOrderPhraseFee()),
						Toast.LENGTH_SHORT).show();
			} else {
				applyRefund();
			}
		}

	}

	@SuppressWarnings("serial")
	private void applyRefund() {
		RequestParams pa = new RequestParams();
		// Only slots with a non-empty save path are attached, each under the same "filedata" key,
		// so from zero to three files are sent.
		for(CropImageView cv : imgViews){
			if(!TextUtils.isEmpty(cv.getSavePath())){
				pa.addListCB("filedata", new File(cv.getSavePath()));
			}
		}
		Map<String, String> myYao = new HashMap<String, String>();
		myYao.put("orderCode", info.getOrderCode());
		myYao.put("refundReason", tkyy.getText().toString().trim());
		float floatTkje = Float.parseFloat(tkje.getText().toString().trim());
		// The entered amount is multiplied by 100 and cast to int, which truncates toward zero.
		// Example: 0.015 becomes about 1.5 and is sent as "1".
		myYao.put("refundMoney", String.valueOf((int)(floatTkje * 100)));
		// The order code, reason and amount travel together as one JSON string in the "body" form
		// field, next to the files.
		pa.addBodyParameter("body", new Gson().toJson(myYao));
		HttpInterfaceImpl.getInstance().applyRefund(this, pa,
				new QTTRequestCallBack(this, "正在提交退款申请") {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						Map<String, String> myYao = new Gson().fromJson(
								responseInfo.result,
								new TypeToken<Map<String, String>>() {
								}.getType());
						// Only a resCode of "10211" counts as success; any other reply keeps the
						// screen open so the user can retry.
						if ("10211".equals(myYao.get("resCode"))) {
							showToast("申请退款成功");
							// RESULT_OK tells the starting activity the request was accepted;
							// finish then triggers onDestroy, which clears the image directory.
							setResult(RESULT_OK);
							finish();
						} else {
							showToast("申请退款失败");
						}
					}
				});
	}

	// 图片查看
	@OnClick({ R.id.imgView1, R.id.imgView2, R.id.imgView3 })
	public void showPop(View v) {
		PicShowSign picShowSign = new PicShowSign(this);
		if (v.getId() == R.id.imgView1) {
			currentIndex = 0;
		}
		if (v.getId() == R.id.imgView2) {
			currentIndex = 1;
		}
		if (v.getId() == R.id.imgView3) {
			currentIndex = 2;
		}
		// An empty slot offers a choice of camera or gallery, while a filled slot shows its image
		// full screen.
		if (TextUtils.isEmpty(imgViews[currentIndex].getSavePath())) {
			PicWayPop picWayPop = new PicWayPop(this, this);
			picWayPop.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
		} else {
			picShowSign.showAtLocation(v, Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL, 0, 0);
			picShowSign
					.show("file://" + imgViews[currentIndex].getSavePath());
		}
	}

	@OnClick({ R.id.imgView1_delete, R.id.imgView2_delete, R.id.imgView3_delete })
	public void deletePic(View v) {
		if (v.getId() == R.id.imgView1_delete) {
			// Clearing the save path is what makes applyRefund skip the slot and showPop offer a
			// new pick. The old file stays on disk until onDestroy.
			imgView1.removeCrop();
			imgView1.setSavePath("");
			imgView1.setImageResource(R.drawable.ic_add2x);
			imgView1_delete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.imgView2_delete) {
			imgView2.removeCrop();
			imgView2.setSavePath("");
			imgView2.setImageResource(R.drawable.ic_add2x);
			imgView2_delete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.imgView3_delete) {
			imgView3.removeCrop();
			imgView3.setSavePath("");
			imgView3.setImageResource(R.drawable.ic_add2x);
			imgView3_delete.setVisibility(View.GONE);
		}
	}

	private void showDeleteIcon(int index) {
		switch (index) {
		case 0:
			imgView1_delete.setVisibility(View.VISIBLE);
			break;
		case 1:
			imgView2_delete.setVisibility(View.VISIBLE);
			break;
		case 2:
			imgView3_delete.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With external storage unmounted, no result is handled and super.onActivityResult is not
		// called either.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不可用");
		} else {
			if (requestCode == PICTURE && resultCode == RESULT_OK
					&& data != null) {
				Uri selectedImageUri = data.getData();
				String authority = selectedImageUri.getAuthority();
				// A returned Uri with an empty authority is ignored without any message.
				if (!TextUtils.isEmpty(authority)) {
					Cursor mCursor = getContentResolver()
							.query(selectedImageUri,
									new String[] { MediaStore.Images.Media.DATA },
									null, null, null);
					if (mCursor == null) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					int dataColumn = mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					// An empty cursor or a missing DATA column leaves the slot unchanged.
					if (!mCursor.moveToFirst() || dataColumn < 0) {
						mCursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					String pathImage = mCursor.getString(dataColumn);
					mCursor.close();
					File cropFile = new File(ImageUtils.dir, System
							.currentTimeMillis() + ".jpg");
					// The decode only checks that the source reads as an image; transImage then
					// writes a 640 by 640, quality 70 copy under a timestamp name.
					Bitmap bmp = BitmapFactory.decodeFile(pathImage);
					if (bmp != null) {
						ImageUtils.transImage(pathImage,
								cropFile.getAbsolutePath(), 640, 640, 70);
						ImageLoaderHelper.getInstance().displayImage(
								"file://" + cropFile.getAbsolutePath(),
								imgViews[currentIndex]);
						imgViews[currentIndex].setSavePath(cropFile
								.getAbsolutePath());
						showDeleteIcon(currentIndex);
					} else {
						Toast.makeText(this, "图片没找到,请重新选择.",
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (requestCode == CAMERA && resultCode == RESULT_OK) {
				// The camera branch does not read data, since the capture sits at the path built
				// from localTempImageFileName.
				File sourceFile = new File(ImageUtils.dir,
						localTempImageFileName);
				File cropFile = new File(ImageUtils.dir, System
						.currentTimeMillis() + ".jpg");
				ImageUtils.transImage(sourceFile.getAbsolutePath(),
						cropFile.getAbsolutePath(), 640, 640, 70);
				ImageLoaderHelper.getInstance().displayImage(
						"file://" + cropFile.getAbsolutePath(),
						imgViews[currentIndex]);
				imgViews[currentIndex].setSavePath(cropFile.getAbsolutePath());
				showDeleteIcon(currentIndex);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Set in showPop before a picker is launched and read when its result returns; it stays 0
	 * until a slot is tapped.
	 */
	private int currentIndex;

	@Override
	public void takePic() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				localTempImageFileName = System.currentTimeMillis() + ".jpg";
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(ImageUtils.dir, localTempImageFileName);
				Uri u = Uri.fromFile(file);
				cameraintent.putExtra("orientation", 0);
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				// If starting the camera throws, the exception is swallowed and nothing is shown;
				// with storage unmounted no camera is launched.
				startActivityForResult(cameraintent, CAMERA);
			} catch (Exception e) {

			}
		}
	}

	@Override
	public void findPic() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every entry listed in ImageUtils.dir is removed, including camera originals and any
		// images not attached to the request.
		File diskFiles = new File(ImageUtils.dir);
		File[] files = diskFiles.listFiles();
		// listFiles() returns null when the directory does not exist
		if (files == null) {
			return;
		}
		for (File file : files) {
			file.delete();
		}
	}
	
	@OnClick(R.id.customTel)
	public void contactCustomer(View v){
		Intent phoneIntent = new Intent();
		// ACTION_DIAL opens the dialer with the customer number filled in; the user still places
		// the call.
		phoneIntent.setAction(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this).getCustomerNumber());
		phoneIntent.setData(data);
		startActivity(phoneIntent);
	}
}
