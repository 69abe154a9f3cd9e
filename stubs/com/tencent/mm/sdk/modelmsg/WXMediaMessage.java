/*
 * Stand-in for the WeChat SDK's WXMediaMessage: title, description, thumbnail and content object
 * of a message shared to WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** The content of a message (a web page here). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
