/*
 * Working replacement of com.clazz.BulrManager (not served by any registry): blurs an image given
 * as ARGB pixels. This one is a box blur (a horizontal then a vertical pass, each the mean of the
 * 2 * radius + 1 pixels around a pixel, edge pixels repeated), applied to all four channels.
 */
package com.clazz;

public class BulrManager {

	/** Returns the blurred pixels of the w x h image pix (row after row); pix is left as it is. */
	public static int[] StackBlur(int[] pix, int w, int h, int radius) {
		int[] rows = new int[w * h];
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			blurLine(pix, rows, y * w, 1, w, radius);
		}
		for (int x = 0; x < w; x++) {
			blurLine(rows, out, x, w, h, radius);
		}
		return out;
	}

	// Blurs the len pixels src[start], src[start + step], ... into the same places of dst, keeping
	// a running sum of the window per channel.
	private static void blurLine(int[] src, int[] dst, int start, int step, int len, int radius) {
		int div = 2 * radius + 1;
		int a = 0, r = 0, g = 0, b = 0;
		for (int i = -radius; i <= radius; i++) {
			int p = src[start + clamp(i, len) * step];
			a += p >>> 24;
			r += (p >> 16) & 0xff;
			g += (p >> 8) & 0xff;
			b += p & 0xff;
		}
		for (int i = 0; i < len; i++) {
			dst[start + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
			int out = src[start + clamp(i - radius, len) * step];
			int in = src[start + clamp(i + radius + 1, len) * step];
			a += (in >>> 24) - (out >>> 24);
			r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
			g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
			b += (in & 0xff) - (out & 0xff);
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
