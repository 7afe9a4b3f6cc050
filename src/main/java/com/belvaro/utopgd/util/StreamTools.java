/*
 * Reads an InputStream to its end in 1 KB chunks, closes it, and decodes the collected bytes as
 * UTF-8. It returns null if reading fails.
 */
package com.belvaro.utopgd.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTools {
	/*
	 * 将inputStream 转成String
	 * 
	 */
	public static String streamToStr(InputStream is) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer  = new byte[1024];
			int len = -1;
			// read returns -1 only at end of stream, and each chunk writes only the len bytes
			// actually read.
			while((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			out.close();
			byte[] data = out.toByteArray();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
