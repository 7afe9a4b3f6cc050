/*
 * Part of the app's server replacement: reads a multipart/form-data body into its text fields
 * and files.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

class Multipart {

	static void parse(byte[] data, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(data, delim, 0);
		int fileCount = 0;
		while (pos >= 0) {
			int start = pos + delim.length + 2; // past the boundary and its CRLF
			int next = indexOf(data, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(data, headEnd + 4, next - 2);
			String name = attribute(head, "name");
			if (head.contains("filename=")) {
				files.put(name + "#" + fileCount++, content);
			} else {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		int s = i + key.length() + 3;
		return head.substring(s, head.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
