/*
 * Wraps file access under the external storage root: the constructor captures that root once, and
 * each helper resolves its name argument against it. write2SDFromInput decodes an image stream and
 * writes it back out as a JPEG file, calling creatSDDir and then creatSDFile. readFromSD2Output
 * loads a Drawable from a fixed subfolder of the same root.
 */
package com.belvaro.utopgd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileOperator {
	/**
	 * Absolute external storage path ending in "/", so relative names can be appended directly.
	 */
	private String SDPATH;

	public FileOperator() {
		//得到当前外部存储设备的目录 SDCard
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
	public String getSDPATH() {

		return SDPATH;
	}
	//在SD卡上创建文件
	public File creatSDFile(String fileName) throws IOException {

		File file = new File(SDPATH + fileName);

		// createNewFile leaves an existing file untouched, so an existing file is returned as it
		// is.
		file.createNewFile();

		return file;

	}
	//在SD卡上创建目录

	public File creatSDDir(String dirName) {

		File dir = new File(SDPATH + dirName);

		// mkdir creates only the last path segment, so parent folders must already exist.
		dir.mkdir();

		return dir;

	}
	//判断SD卡上的文件是否存在

	public boolean isFileExist(String fileName) {

		File file = new File(SDPATH + fileName);

		return file.exists();

	}
	/**
	 * 将一个InputStream里面的二进制图片写入到SD卡中
	 * 
	 * @param path 要创建的文件路径
	 * @param fileName 要创建的文件名称
	 * @param input 数据流
	 * @return 创建的文件
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		// The image is decoded before the directory or file is created, and decoding consumes the
		// whole stream.
		Bitmap bitmap = BitmapFactory.decodeStream(input);
		try {
			creatSDDir(path);
			// path is joined directly with fileName, so it must end with a separator; for example
			// "pics/" plus "a.jpg" gives SDPATH + "pics/a.jpg".
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting, and the saved file is JPEG whatever format
			// the input had.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	public Drawable readFromSD2Output(String fileName) {
		// Files are read only from this subfolder, while the other helpers take the whole relative
		// path.
		String maxDir = "SystemAnnouncements/";
		String path = SDPATH + maxDir + fileName;
		File file = new File(path);
		Drawable drawable = Drawable.createFromPath(file.toString());
		return drawable;
	}
}
