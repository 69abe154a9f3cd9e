/*
 * Model holding one group tag name; parse returns null for a null object, otherwise a new
 * GroupTag.
 */
package cn.renridor.yinglian.weibo_open_api.openapi.models;

import org.json.JSONObject;

public class GroupTag {

	/**
	 * 标签名称
	 */
	public String tag;
	
	public static GroupTag parse(JSONObject jsonObject){
		if(jsonObject == null) {
			return null;
		}
		
		GroupTag tag = new GroupTag();
		return tag;
	}
}
