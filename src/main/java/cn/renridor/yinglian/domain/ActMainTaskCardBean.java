/*
 * A task-card record that implements Serializable and has a getter and setter for most fields. Its
 * sure list uses the same Sure type that PlatFormKeys.getSureFormNum builds.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 首页任务卡片（服务器返回的卡片列表或本地 Mission 转换而来）。
 * start/stop/trueStart/trueEnd 为秒级时间戳字符串。
 */
public class ActMainTaskCardBean implements Serializable {

	private String id;
	private String name;
	private String abs;
	private String type;
	private String status;
	private String icon;
	private String background;
	private String emp;
	/**
	 * Counts and inputs are strings too, so numeric comparison needs parsing first.
	 */
	private String maxNumber;
	private String topInput;
	private String averageInput;
	/**
	 * These are strings of seconds; after parsing, multiply by 1000 for APIs that take
	 * milliseconds, so "60" becomes 60000.
	 */
	private String start;
	private String stop;
	private String trueStart;
	private String trueEnd;
	private String todaytime;
	/**
	 * Serializing a card also serializes this list, which is why Sure must implement Serializable;
	 * otherwise writing the card would throw NotSerializableException.
	 */
	private List<Sure> sure;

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

	public String getAbs() {
		return abs;
	}

	public void setAbs(String abs) {
		this.abs = abs;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * background has a setter but no getter, so this class never exposes it after it is set.
	 */
	public void setBackground(String background) {
		this.background = background;
	}

	public String getEmp() {
		return emp;
	}

	public void setEmp(String emp) {
		this.emp = emp;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getTopInput() {
		return topInput;
	}

	public void setTopInput(String topInput) {
		this.topInput = topInput;
	}

	public String getAverageInput() {
		return averageInput;
	}

	public void setAverageInput(String averageInput) {
		this.averageInput = averageInput;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getTrueStart() {
		return trueStart;
	}

	public void setTrueStart(String trueStart) {
		this.trueStart = trueStart;
	}

	/**
	 * trueEnd likewise can be set but not read back through this class.
	 */
	public void setTrueEnd(String trueEnd) {
		this.trueEnd = trueEnd;
	}

	public String getTodaytime() {
		return todaytime;
	}

	public void setTodaytime(String todaytime) {
		this.todaytime = todaytime;
	}

	public List<Sure> getSure() {
		return sure;
	}

	public void setSure(List<Sure> sure) {
		this.sure = sure;
	}

	/**
	 * 一个分享平台和它的收益：type 为平台类型（"1"~"17"，见 ShearImageHelper），num 为收益
	 */
	public static class Sure implements Serializable {
		private String type;
		private String num;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
}
