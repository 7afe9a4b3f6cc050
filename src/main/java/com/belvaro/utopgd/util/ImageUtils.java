package com.belvaro.utopgd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片的处理: the folder that holds camera shots and the compressed copies made for upload
 * (screens empty it when they close), and the compression itself.
 */
public class ImageUtils {

	/** 拍照及压缩图片的临时文件夹 */
	public static final String dir = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/belvaro/upload";

	static {
		// Runs once, when the class loads. The result is not checked, so the folder may not exist
		// when external storage is unavailable.
		new File(dir).mkdirs();
	}

	/**
	 * 压缩图片: writes fromFile as a JPEG of the given quality to toFile, scaled down with its
	 * aspect kept so that it fits within width x height (a smaller picture keeps its size).
	 * Nothing is written when fromFile is not a readable image.
	 */
	public static void transImage(String fromFile, String toFile, int width, int height, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(fromFile);
		if (bitmap == null) {
			return;
		}
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 4000x3000 fitted into 800x800 gives scale 0.2, i.e. 800x600. The cap at 1 keeps smaller
		// pictures at their size.
		float scale = Math.min(1f, Math.min((float) width / bitmapWidth, (float) height / bitmapHeight));
		Bitmap resized = bitmap;
		if (scale < 1f) {
			// At least 1px on each side, so a very thin picture still scales.
			resized = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmapWidth * scale)),
					Math.max(1, Math.round(bitmapHeight * scale)), true);
		}
		FileOutputStream out = null;
		try {
			File target = new File(toFile);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			out = new FileOutputStream(target);
			resized.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The scaled copy is a separate bitmap, so it is recycled on its own.
			if (resized != bitmap) {
				resized.recycle();
			}
			// The source is recycled on every path, including a failed write.
			bitmap.recycle();
		}
	}
}
