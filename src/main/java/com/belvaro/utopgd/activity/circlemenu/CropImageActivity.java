/*
 * Loads the picture at a reduced size and shows it. Each rotate button replaces the held bitmap
 * with a turned copy, so turns add up, and save crops whatever bitmap is held at that moment. Save
 * writes the result to the app's cache directory and returns RESULT_OK; cancel finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.belvaro.utopgd.activity.circlemenu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvaro.utopgd.activity.BaseActivity;
import com.belvaro.utopgd.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picked avatar picture (the "path" extra) to the square in its middle, after any
 * quarter turns, and hands back the path of the cropped picture in the "path" extra.
 */
public class CropImageActivity extends BaseActivity implements View.OnClickListener {
	/** Longest side the picture is read at. */
	private static final int MAX_SIDE = 1024;
	/** Side of the cropped avatar. */
	private static final int AVATAR_SIDE = 300;

	private ImageView imageView;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar);
		imageView = (ImageView) findViewById(R.id.gl_modify_avatar_image);
		findViewById(R.id.gl_modify_avatar_save).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_cancel).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_rotate_left).setOnClickListener(this);
		findViewById(R.id.gl_modify_avatar_rotate_right).setOnClickListener(this);

		// A missing extra or an unreadable file gives null, so the activity shows a toast and
		// closes instead of showing anything.
		bitmap = decode(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample size until both sides fit MAX_SIDE. For 3000x2000, a sample of 2
		// gives 1500x1000, still too wide, so it stops at 4 with 750x500.
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	private void rotate(float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90-degree turn swaps width and height, and the new bitmap replaces the field.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		imageView.setImageBitmap(bitmap);
	}

	private void save() {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Takes the centred square of the shorter side: 800x600 gives side 600, starting at x 100,
		// y 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// Only scales down: a 600 side becomes 300, while a 200 side stays 200.
		Bitmap avatar = Bitmap.createScaledBitmap(square, Math.min(side, AVATAR_SIDE),
				Math.min(side, AVATAR_SIDE), true);
		// The file name is fixed, so each save overwrites the last one.
		File file = new File(getCacheDir(), "avatar_crop.jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			avatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			// On a write failure the activity stays open and no result is set.
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gl_modify_avatar_save:
			save();
			break;
		case R.id.gl_modify_avatar_cancel:
			finish();
			break;
		case R.id.gl_modify_avatar_rotate_left:
			rotate(-90);
			break;
		case R.id.gl_modify_avatar_rotate_right:
			rotate(90);
			break;
		}
	}
}
