/*
 * Holds the detail of one card activity as a Serializable data object: String fields with one
 * getter and setter each, a list of platform integers, and the list sure, which opens a two-level
 * structure of nested classes. No method computes or checks anything, so every value, null
 * included, comes back exactly as it was set. Each element of sure is an ActCardDetailItemBean
 * whose data list holds ActCardDetailItemItemBean entries, each with a type and a text. Both
 * nested classes are inner rather than static, so every instance of them is tied to an enclosing
 * ActCardDetailBean.
 */
package cn.renridor.yinglian.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Amounts, counts and times are all kept as Strings, so any arithmetic or comparison needs parsing
 * by the caller and must allow for null or non-numeric text.
 */
public class ActCardDetailBean implements Serializable {

	private String type;
	private String id;
	private String onceShare;
	/**
	 * url and urlapp, declared further down, are stored independently; setting one never touches
	 * the other.
	 */
	private String url;
	private String name;
	private String abs;
	private String icon;
	private String background;
	/**
	 * The click, share and buy values come in One/Two pairs of separate Strings; nothing in this
	 * class ties a pair together.
	 */
	private String clickGoldOne;
	private String clickGoldTwo;
	private String shareGoldOne;
	private String shareGoldTwo;
	private String buyGoldOne;
	private String buyGoldTwo;
	// 一级贡献
	private String oneRecommend;
	// 二级贡献
	private String twoRecommend;
	private String msRecomment;
	// 活动开始时间
	private String start;
	/**
	 * Each of start, stop and downLine has a true-prefixed partner held in its own field; neither
	 * is derived from the other, so whoever fills the bean must set both.
	 */
	private String trueStart;
	// 活动截止上线时间
	private String stop;
	private String trueStop;
	// 活动下线时间
	private String downLine;
	private String trueDownLine;
	private String value;
	private String goldOne;
	private String goldTwo;
	private String code;
	//每日最大领取卡片数
	private String maxNumber;
	/**
	 * total sits beside maxNumber, but no method here compares the two; any limit check belongs to
	 * the caller.
	 */
	private String total;
	//单次最高收入
	private String topInput;
	//平均收入
	private String averageInput;
	private String emp;
	//活动的创建时间
	private String createtime;
	// 分享方式
	private String setSharingWay;
	//提醒语
	private String remind;
	//拒绝语
	private String refuse;
	//领取卡片后重复点击的提示语
	private String again;
	// 素材包ID
	private String materialId;
	/**
	 * status, allowShare and isOneYuan are flags held as text, so tests on them must compare
	 * string contents with equals, not references.
	 */
	private String status;
	private String allowShare;
	private String isOneYuan;
	private List<Integer> platform;
	/**
	 * Entry point to the nested structure; it is null until setSure is called, and an empty list
	 * is stored as given.
	 */
	private List<ActCardDetailItemBean> sure;
	/**
	 * now and currenttime are two separate time strings; neither getter fills one from the other.
	 */
	private String now;
	//当前时间
	private String currenttime;

	public String getCurrenttime() {
		return currenttime;
	}

	public void setCurrenttime(String currenttime) {
		this.currenttime = currenttime;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getEmp() {
		return emp;
	}

	public void setEmp(String emp) {
		this.emp = emp;
	}


	/**
	 * The accessors pass the list reference straight through, so a caller that changes the
	 * returned list changes this bean as well.
	 */
	public List getPlatform() {
		return platform;
	}

	public void setPlatform(List platform) {
		this.platform = platform;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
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

	public List<ActCardDetailItemBean> getSure() {
		return sure;
	}

	public void setSure(List<ActCardDetailItemBean> sure) {
		this.sure = sure;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * The property is named setSharingWay, so its accessors become getSetSharingWay and
	 * setSetSharingWay, and a bean-property mapper uses that doubled name.
	 */
	public String getSetSharingWay() {
		return setSharingWay;
	}

	public void setSetSharingWay(String setSharingWay) {
		this.setSharingWay = setSharingWay;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getRefuse() {
		return refuse;
	}

	public void setRefuse(String refuse) {
		this.refuse = refuse;
	}

	public String getAgain() {
		return again;
	}

	public void setAgain(String again) {
		this.again = again;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOnceShare() {
		return onceShare;
	}

	public void setOnceShare(String onceShare) {
		this.onceShare = onceShare;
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

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getClickGoldOne() {
		return clickGoldOne;
	}

	public void setClickGoldOne(String clickGoldOne) {
		this.clickGoldOne = clickGoldOne;
	}

	public String getClickGoldTwo() {
		return clickGoldTwo;
	}

	public void setClickGoldTwo(String clickGoldTwo) {
		this.clickGoldTwo = clickGoldTwo;
	}

	public String getShareGoldOne() {
		return shareGoldOne;
	}

	public void setShareGoldOne(String shareGoldOne) {
		this.shareGoldOne = shareGoldOne;
	}

	public String getShareGoldTwo() {
		return shareGoldTwo;
	}

	public void setShareGoldTwo(String shareGoldTwo) {
		this.shareGoldTwo = shareGoldTwo;
	}

	public String getBuyGoldOne() {
		return buyGoldOne;
	}

	public void setBuyGoldOne(String buyGoldOne) {
		this.buyGoldOne = buyGoldOne;
	}

	public String getBuyGoldTwo() {
		return buyGoldTwo;
	}

	public void setBuyGoldTwo(String buyGoldTwo) {
		this.buyGoldTwo = buyGoldTwo;
	}

	public String getOneRecommend() {
		return oneRecommend;
	}

	public void setOneRecommend(String oneRecommend) {
		this.oneRecommend = oneRecommend;
	}

	public String getTwoRecommend() {
		return twoRecommend;
	}

	public void setTwoRecommend(String twoRecommend) {
		this.twoRecommend = twoRecommend;
	}

	public String getMsRecomment() {
		return msRecomment;
	}

	public void setMsRecomment(String msRecomment) {
		this.msRecomment = msRecomment;
	}

	public String getUpLine() {
		return upLine;
	}

	public void setUpLine(String upLine) {
		this.upLine = upLine;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getTrueStart() {
		return trueStart;
	}

	public void setTrueStart(String trueStart) {
		this.trueStart = trueStart;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getTrueStop() {
		return trueStop;
	}

	public void setTrueStop(String trueStop) {
		this.trueStop = trueStop;
	}

	public String getDownLine() {
		return downLine;
	}

	public void setDownLine(String downLine) {
		this.downLine = downLine;
	}

	public String getTrueDownLine() {
		return trueDownLine;
	}

	public void setTrueDownLine(String trueDownLine) {
		this.trueDownLine = trueDownLine;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlapp() {
		return urlapp;
	}

	public void setUrlapp(String urlapp) {
		this.urlapp = urlapp;
	}

	public String getIsBind() {
		return isBind;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public String getIsOneYuan() {
		return isOneYuan;
	}

	public void setIsOneYuan(String isOneYuan) {
		this.isOneYuan = isOneYuan;
	}

	public String getAllowShare() {
		return allowShare;
	}

	public void setAllowShare(String allowShare) {
		this.allowShare = allowShare;
	}

	/**
	 * These fields are declared after the methods that use them; in Java, field placement has no
	 * effect on access or behavior.
	 */
	private String upLine;
	private String urlapp;
	private String isBind;
	private String shareNum;
	/**
	 * isCanAgin and isRemain are public fields with no accessors and are read and written
	 * directly; as primitives they default to false, not null.
	 */
	public boolean isCanAgin;
	public boolean isRemain;

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shearNum) {
		this.shareNum = shearNum;
	}

	/**
	 * Because this class is inner and both classes are Serializable, serializing an item also
	 * writes the enclosing bean that it references.
	 */
	public class ActCardDetailItemBean implements Serializable {

		private String type;
		/**
		 * The field is named sData while its accessors are getData and setData, so field-based
		 * tools see sData and property-based tools see data.
		 */
		private List<ActCardDetailItemItemBean> sData;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public List<ActCardDetailItemItemBean> getData() {
			return sData;
		}

		public void setData(List<ActCardDetailItemItemBean> data) {
			this.sData = data;
		}
	}

	/**
	 * Leaf of the nested structure: a type tag paired with a piece of text, held in the data list
	 * of an ActCardDetailItemBean.
	 */
	public class ActCardDetailItemItemBean implements Serializable {

		private String text;
		private String type;

		/**
		 * Prints type before text, and a null field shows as the word null inside the quotes.
		 */
		@Override
		public String toString() {
			return "ActCardDetailItemItemBean{" +
					"type='" + type + '\'' +
					", text='" + text + '\'' +
					'}';
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
