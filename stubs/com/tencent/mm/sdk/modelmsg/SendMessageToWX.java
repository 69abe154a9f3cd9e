/*
 * Stand-in for the WeChat SDK's SendMessageToWX: the request that shares a message; scene 0 is a
 * chat, 1 the timeline.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
