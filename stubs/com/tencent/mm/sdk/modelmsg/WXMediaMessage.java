/*
 * Stand-in for the WeChat open SDK (not rebuilt): a message to share (its media object, title,
 * description, thumbnail bytes).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/** What a message carries: an image or a web page. */
	public interface IMediaObject {
	}
}
