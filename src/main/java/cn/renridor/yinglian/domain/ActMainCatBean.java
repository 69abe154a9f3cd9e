/*
 * A mutable category record with a get and set pair for each field, so it can be filled either by
 * a parser or by hand.
 */
package cn.renridor.yinglian.domain;

/**
 * 首页的一个任务类别（获取类别接口的 data 列表项，或由本地 Tags 转换）。
 * warn 为 "1" 时显示提醒，is_kol 为 "1" 时为KOL专属类别。
 */
public class ActMainCatBean {

	private String id;
	private String name;
	/**
	 * The flags are strings, so "1" must be matched with equals rather than ==.
	 */
	private String warn;
	private String is_kol;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWarn() {
		return warn;
	}

	public void setWarn(String warn) {
		this.warn = warn;
	}

	public String getIs_kol() {
		return is_kol;
	}

	public void setIs_kol(String is_kol) {
		this.is_kol = is_kol;
	}
}
