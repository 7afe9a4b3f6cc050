/*
 * Lets the user file an after-sales request for an order: a required reason text plus up to three
 * optional photos, all sent in one multipart request. onCreate fills the three-slot imgViews array
 * and reads the order bean from the "info" extra. Tapping a slot stores its index in currentIndex,
 * then either opens PicWayPop, whose takePic or findPic callback starts the camera or gallery, or
 * previews the photo already held. onActivityResult writes a new image file, shows it in that
 * slot, stores its path on the view and reveals the slot's delete icon. A slot counts as filled
 * only while its save path is non-empty, which is what applyRefund, showPop and deletePic all
 * test.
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
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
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

@ContentView(R.layout.v12utop_customer)
public class V12UtopCustomer extends V12BaseActivity implements PicWayPop.CallBack {

	@ViewInject(R.id.imgView1)
	private CropImageView imgView1;
	@ViewInject(R.id.imgView2)
	private CropImageView imgView2;
	@ViewInject(R.id.imgView3)
	private CropImageView imgView3;
	@ViewInject(R.id.imgView1_delete)
	private ImageView imgView1_delete;
	@ViewInject(R.id.imgView2_delete)
	private ImageView imgView2_delete;
	@ViewInject(R.id.imgView3_delete)
	private ImageView imgView3_delete;

	@ViewInject(R.id.tkyy)
	private EditText tkyy;

	/**
	 * Order passed in by the caller; applyRefund reads its order code and servant id.
	 */
	private V12OrderBean info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		// The array is filled in the same order as the slot indexes 0, 1 and 2 used by showPop,
		// showDeleteIcon and onActivityResult.
		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;

		info = (V12OrderBean) this.getIntent().getSerializableExtra("info");
	}

	@OnClick(R.id.goBack)
	public void goBack(View v) {
		finish();
	}

	@OnClick(R.id.clxkf)
	public void clxkf(View v) {
		Intent intent = new Intent();
		// DIAL only opens the dialer with the customer service number filled in, and the user
		// still places the call.
		intent.setAction("android.intent.action.DIAL");
		intent.setData(Uri.parse("tel:"
				+ ControllerCustomerNumber.getInstance(this)
						.getCustomerNumber()));
		startActivity(intent);
	}

	@OnClick(R.id.ok)
	public void refund(View v) {
		// The reason is trimmed first, so a reason made only of spaces is rejected and no request
		// is sent.
		if (TextUtils.isEmpty(tkyy.getText().toString().trim())) {
			Toast.makeText(this, "请输入维修原因", Toast.LENGTH_SHORT).show();
		} else {
			applyRefund();
		}
	}

	private void applyRefund() {
		RequestParams params = new RequestParams();
		// Only slots with a non-empty save path add a "filedata" part, so photos in the first and
		// third slots send two parts, and with no photos the request carries only the body.
		for (CropImageView iv : imgViews) {
			if (!TextUtils.isEmpty(iv.getSavePath())) {
				params.addListCB("filedata", new File(iv.getSavePath()));
			}
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderCode", info.getOrderCode());
		map.put("serviceProviderId", info.getServantId());
		map.put("repairReason", tkyy.getText().toString().trim());
		// The order fields and the reason travel as one JSON string in the "body" parameter, next
		// to the file parts.
		params.addBodyParameter("body", new Gson().toJson(map));

		HttpInterfaceImpl.getInstance().applyAftermarket(this, params,
				new QTTRequestCallBack(this, "正在申请售后") {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);

						// The reply is read as a flat string map; only a resCode of "1" counts as
						// success and closes the screen, and any other value leaves the form open
						// for another try.
						Map<String, String> respMap = new Gson().fromJson(
								responseInfo.result,
								new TypeToken<Map<String, String>>() {
								}.getType());
						String resCode = respMap.get("resCode");
						if ("1".equals(resCode)) {
							showToast("申请售后成功");
							finish();
						} else {
							showToast("申请售后失败");
						}

					}
				});
	}

	@OnClick({ R.id.imgView1, R.id.imgView2, R.id.imgView3 })
	public void showPop(View v) {
		PicShowSign pts = new PicShowSign(this);

		// These checks set the shared currentIndex, which onActivityResult later uses to know
		// which slot to fill.
		if (v.getId() == R.id.imgView1)
			currentIndex = 0;
		if (v.getId() == R.id.imgView2)
			currentIndex = 1;
		if (v.getId() == R.id.imgView3)
			currentIndex = 2;

		// An empty slot opens the camera-or-gallery chooser at the bottom of the screen, while a
		// filled one shows its file in the preview popup.
		if (TextUtils.isEmpty(imgViews[currentIndex].getSavePath())) {
			new PicWayPop(this, this).showAtLocation(v.getRootView(),
					Gravity.BOTTOM, 0, 0);
		} else {
			pts.showAtLocation(v, Gravity.CENTER, 0, 0);
			pts.show("file://" + imgViews[currentIndex].getSavePath());
		}

	}

	@OnClick({ R.id.imgView1_delete, R.id.imgView2_delete, R.id.imgView3_delete })
	public void deletePic(View v) {
		// Clearing the save path is what marks the slot empty again, so the next tap offers the
		// chooser and applyRefund skips the slot.
		if (v.getId() == R.id.imgView1_delete) {
			imgView1.removeCrop();
			imgView1.setSavePath("");
			imgView1.setImageResource(R.drawable.ic_add2x);
			this.imgView1_delete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.imgView2_delete) {
			imgView2.removeCrop();
			imgView2.setSavePath("");
			imgView2.setImageResource(R.drawable.ic_add2x);
			this.imgView2_delete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.imgView3_delete) {
			imgView3.removeCrop();
			imgView3.setSavePath("");
			imgView3.setImageResource(R.drawable.ic_add2x);
			this.imgView3_delete.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without mounted external storage the result is dropped, returning before the super call.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不可用");
			return;
		}

		// -1 is Activity.RESULT_OK, and a gallery result also needs returned data that holds the
		// picked image's uri.
		if (requestCode == PICTURE && resultCode == -1 && data != null) {
			Uri selectedImage = data.getData();
			// only content uris are resolved to a file path
			if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor == null) {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				// The path is read from the DATA column of the first row returned for the picked
				// image.
				cursor.moveToFirst();
				String picpath = cursor.getString(cursor
						.getColumnIndex(filePathColumn[0]));
				cursor.close();
				File file = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");

				// Decoding only checks that the picked file is a readable image; the bitmap itself
				// is not used afterwards.
				Bitmap bm = BitmapFactory.decodeFile(picpath);
				if (bm != null) {
					// The output gets a new millisecond timestamp name, so each pick writes a
					// separate file in ImageUtils.dir and the slot stores that file's path, not
					// the gallery path.
					ImageUtils.transImage(picpath, file.getAbsolutePath(), 640, 640, 70);

					ImageLoaderHelper.getInstance().displayImage(
							"file://" + file.getAbsolutePath(),
							imgViews[currentIndex]);

					imgViews[currentIndex].setSavePath(file.getAbsolutePath());
					showDeleteIcon(currentIndex);
				} else {
					Toast.makeText(this, "图片没找到,请重新选择.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if (requestCode == CAMERA && resultCode == -1) {
			// The camera wrote to the name takePic stored in localTempImageFileName; that file is
			// the source, and a new timestamp file is the output.
			File srcFile = new File(ImageUtils.dir, localTempImageFileName);
			File file = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");

			ImageUtils.transImage(srcFile.getAbsolutePath(), file.getAbsolutePath(), 640,
					640, 70);
			ImageLoaderHelper.getInstance().displayImage(
					"file://" + file.getAbsolutePath(),
					imgViews[currentIndex]);

			imgViews[currentIndex].setSavePath(file.getAbsolutePath());
			showDeleteIcon(currentIndex);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every file in the image folder is deleted, including camera originals and the files
		// written for the slots.
		File temp = new File(ImageUtils.dir);
		for (File saveFile : temp.listFiles()) {
			saveFile.delete();
		}
	}

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;

	/**
	 * Set by takePic before the camera starts and read back in the CAMERA branch.
	 */
	private String localTempImageFileName = "";// 本地临时存储
	private int currentIndex;
	private CropImageView[] imgViews = new CropImageView[3];

	@Override
	public void takePic() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Any exception while starting the camera is swallowed, and with no mounted storage
			// nothing happens at all.
			try {
				localTempImageFileName = "";
				// A timestamp name gives each shot a fresh file in ImageUtils.dir.
				localTempImageFileName = System.currentTimeMillis() + ".jpg";
				Intent intent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(ImageUtils.dir, localTempImageFileName);
				Uri uri = Uri.fromFile(file);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				startActivityForResult(intent, CAMERA);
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

	/**
	 * The index matches an imgViews slot, and values outside 0 to 2 change nothing.
	 */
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
}
