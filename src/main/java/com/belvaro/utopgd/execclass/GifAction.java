/*
 * Callback reporting whether a GIF parsed, with a frame index.
 */
package com.belvaro.utopgd.execclass;

public abstract interface GifAction {
	public void parseOk(boolean parseStatus, int frameIndex);
}
