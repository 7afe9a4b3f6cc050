package com.belvaro.utopgd.execclass;

import android.graphics.Bitmap;

/**
 * One decoded GIF frame with its display delay, linked to the next frame to form the animation
 * sequence.
 */
public class GifFrame {

	/** The bitmap image of this frame. */
	public Bitmap image;

	/** The time (in miliseconds) that should expire before the next frame is shown. */
	public int delay;

	/** The next frame to animate. */
	public GifFrame nextFrame = null;
 
	/**
	 * The constructor for a new GifFrame. 
	 */
	public GifFrame(Bitmap im, int del) {
		image = im;
		delay = del;
	}

}
