package com.belvaro.utopgd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件处理: Base64 text of the user logos, round avatars, and saving a picture to a folder.
 */
public class DoFile {

	/**
	 * Base64字符串转Bitmap
	 * 
	 * @return the decoded picture, or null when the bytes are not an image
	 * @throws IllegalArgumentException when the text is not Base64
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// DEFAULT also accepts text containing line breaks.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Bitmap转Base64字符串 (JPEG, 质量100)
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// DEFAULT breaks the output into lines, so the receiver must accept line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 转成圆形图片: the largest centred circle of the picture on a transparent square
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A 300x200 picture gives side 200, left 50 and top 0.
		int side = Math.min(width, height);
		int left = (width - side) / 2;
		int top = (height - side) / 2;

		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clears to transparent, so the corners stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
		// SRC_IN keeps picture pixels only where the circle was drawn, so the circle must be drawn
		// before the picture.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side),
				new Rect(0, 0, side, side), paint);
		return output;
	}

	/**
	 * 保存图片到指定文件夹 (JPEG, 质量100), making the folder when missing
	 * 
	 * @param fileName 文件名
	 * @param path 文件夹路径
	 */
	public static void saveFileWithPath(Bitmap bitmap, String fileName, String path)
			throws IOException {
		File dir = new File(path);
		if (!dir.exists()) {
			// The result of mkdirs is not checked; if the folder is still missing, the
			// FileOutputStream below throws.
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// Closed even when compress throws.
			out.close();
		}
	}
}
