/*
 * Stand-in for android-gif-drawable (its native GIF decoder cannot load on the JVM): shows the
 * file's first frame, decoded with BitmapFactory, still.
 */
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * A BitmapDrawable here; the library's GifDrawable extends Drawable.
 */
public class GifDrawable extends BitmapDrawable {

	public GifDrawable(String filePath) throws IOException {
		super(null, firstFrame(filePath));
	}

	private static Bitmap firstFrame(String filePath) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			throw new IOException("cannot decode " + filePath);
		}
		return bitmap;
	}
}
