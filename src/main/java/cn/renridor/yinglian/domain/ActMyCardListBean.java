/*
 * Describes one card in a user's list: text fields for name, status, amounts and limits, each with
 * a plain getter and setter, plus constants naming four action codes. Every value is a String, and
 * none is checked or derived here.
 */
package cn.renridor.yinglian.domain;

public class ActMyCardListBean {
	/**
	 * The codes are the strings "2" to "5", so comparing them with a stored value needs equals.
	 * This class does not fix which field they are compared against.
	 */
	public static final String WAIT_OPEN_ACTION="3";
	public static final String PRE_TEL_ACTION="2";
	public static final String DOWN_LINE_ACTION="4";
	public static final String FINISH_ACTION="5";

	private String abs;
	private String createtime;
	private String type;
	private String status;
	private String gold;
	private String goldOne;
	private String goldTwo;
	private String name;
	/**
	 * one and two, like goldOne and goldTwo, are separate strings; no method keeps totGold in step
	 * with them.
	 */
	private String one;
	private String two;
	private String totGold;
	private String topInput;
	private String averageInput;
	/**
	 * maxNumber, topInput and averageInput repeat names used in ActCardDetailBean, but this class
	 * holds its own values and never reads from that bean.
	 */
	private String maxNumber;
	private String msid;
	private String msName;
	private String icon;
	/**
	 * remain is text, so a caller that needs a count must parse it and handle null.
	 */
	private String remain;

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMsid() {
		return msid;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}


	public String getMsName() {
		return msName;
	}

	public void setMsName(String msName) {
		this.msName = msName;
	}

	public String getAbs() {
		return abs;
	}

	public void setAbs(String abs) {
		this.abs = abs;
	}


	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getGoldOne() {
		return goldOne;
	}

	public void setGoldOne(String goldOne) {
		this.goldOne = goldOne;
	}

	public String getGoldTwo() {
		return goldTwo;
	}

	public void setGoldTwo(String goldTwo) {
		this.goldTwo = goldTwo;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getTwo() {
		return two;
	}

	public void setTwo(String two) {
		this.two = two;
	}

	public String getTotGold() {
		return totGold;
	}

	public void setTotGold(String totGold) {
		this.totGold = totGold;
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

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

}
