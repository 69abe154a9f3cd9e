/*
 * An immutable pair set once in the constructor; data is typed Object, so callers must cast it to
 * whatever the parser produced.
 */
package cn.renridor.yinglian.domain;

/**
 * 登录、注册等接口的结果：解析出的数据（如 UserBean）和服务器返回的原始json，原始json要交给h5页面。
 */
public class CheckBean {

	private Object data;
	private String jsonStr;

	public CheckBean(Object data, String jsonStr) {
		this.data = data;
		this.jsonStr = jsonStr;
	}

	public Object getData() {
		return data;
	}

	public String getJsonStr() {
		return jsonStr;
	}
}
