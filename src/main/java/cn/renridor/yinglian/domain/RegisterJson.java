/*
 * Holds error, msg and a RegisterInfo block with token, uid, DND, nickname and head image strings.
 */
package cn.renridor.yinglian.domain;

public class RegisterJson
{
	public String error;
	public String msg;//错误信息
	public RegisterInfo data;//接口实际数据
	public class  RegisterInfo
	{
		public String token;
		public String uid;
		public String DND;
		public String nickname;
		public String headImg;
	}
}
