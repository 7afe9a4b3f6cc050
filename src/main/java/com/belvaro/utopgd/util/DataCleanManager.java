package com.belvaro.utopgd.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存大小与清除: the app's internal and external cache folders, plus the folders a caller adds
 * (the image loader's caches).
 */
public class DataCleanManager {

	/**
	 * 缓存总大小, 如 "0B", "12.5KB", "3.2MB". Counts the internal cache, the external cache and
	 * the given folders, each file once even when a folder lies inside another or is given twice.
	 */
	public static String getCacheSize(Context context, File... dirs) {
		List<File> roots = new ArrayList<File>();
		addRoot(roots, context.getCacheDir());
		// External storage that is not mounted adds nothing.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			addRoot(roots, context.getExternalCacheDir());
		}
		if (dirs != null) {
			for (File dir : dirs) {
				addRoot(roots, dir);
			}
		}
		long size = 0;
		for (File root : roots) {
			size += getFolderSize(root);
		}
		return getFormatSize(size);
	}

	/**
	 * 清除本应用内部缓存 (/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteFilesIn(context.getCacheDir());
	}

	/**
	 * 清除外部存储上的本应用缓存 (/mnt/sdcard/Android/data/包名/cache)
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesIn(context.getExternalCacheDir());
		}
	}

	/** Adds dir unless it is null or already counted within a listed folder; drops listed folders inside it. */
	private static void addRoot(List<File> roots, File dir) {
		if (dir == null) {
			return;
		}
		File canonical;
		try {
			// Canonical paths make links and ".." parts compare equal, so one folder is not
			// counted twice.
			canonical = dir.getCanonicalFile();
		} catch (IOException e) {
			canonical = dir.getAbsoluteFile();
		}
		// Walks backwards so that remove(i) does not skip the next entry.
		for (int i = roots.size() - 1; i >= 0; i--) {
			File root = roots.get(i);
			if (isWithin(canonical, root)) {
				return;
			}
			if (isWithin(root, canonical)) {
				roots.remove(i);
			}
		}
		roots.add(canonical);
	}

	private static boolean isWithin(File file, File dir) {
		for (File f = file; f != null; f = f.getParentFile()) {
			// File.equals compares path text, which is why callers pass canonical forms.
			if (f.equals(dir)) {
				return true;
			}
		}
		return false;
	}

	private static long getFolderSize(File file) {
		// A missing path is neither a file nor a listable folder, so it counts 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFolderSize(child);
			}
		}
		return size;
	}

	/** Deletes everything inside dir, keeping dir itself. */
	private static void deleteFilesIn(File dir) {
		if (dir == null) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Children go first, because File.delete fails on a folder that is not empty.
				deleteFilesIn(child);
			}
			// Failed deletions are ignored; whatever could not be deleted stays.
			child.delete();
		}
	}

	/**
	 * 格式化大小: below 1KB whole bytes ("0B", "512B"), above it two decimals at most in KB, MB,
	 * GB or TB
	 */
	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		// 1536 bytes give 1.5KB, and 3355443 bytes give 3.2MB.
		double value = size / 1024.0;
		int unit = 0;
		// Stops at TB, so larger sizes show as many TB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		// "0.##" drops trailing zeros, so 2048 gives "2KB". The decimal separator follows the
		// default locale.
		return new DecimalFormat("0.##").format(value) + units[unit];
	}
}
