/*
 * A holder that exists only to be turned into JSON for h5 pages. It has setters and no getters, so
 * no Java code reads a value back. Each private field name becomes the JSON key exactly as
 * spelled, capital letters included, so field names form a contract with the pages.
 */
package cn.renridor.yinglian.domain;

/**
 * 保存在本地给h5页面读取的数据（GsonUtill转成json后按storeName存储），字段名即json的键，
 * 同 JsToAndroidData.StoreObj；UUid 到 currentVersion 为设备信息。没有设置的字段不出现在json里。
 */
public class Member {

	private String uid;
	private String token;
	private String userPhone;
	/**
	 * Capitalized names such as Portraiture, UserName, LastLoginedPhone and WeixinName become
	 * capitalized keys; renaming or recasing any field changes the key the pages look up.
	 */
	private String Portraiture;
	private String UserName;
	private String msid;
	/**
	 * uuid and UUid are separate fields that produce two keys differing only in case; setUuid and
	 * setUUid write different ones, so calling the wrong setter fills the wrong key.
	 */
	private String uuid;
	private String safeCode;
	private String registerPhoneNum;
	private String forgetPhoneNum;
	private String modifyPhoneNum;
	private String LastLoginedPhone;
	private String account;
	private String pay_account;
	private String WeixinName;
	private String nickname;
	private String create_time;
	/**
	 * The three time fields are plain strings, so whatever format the caller passes is what the
	 * pages receive.
	 */
	private String timeData;
	private String timeNext;
	private String timePrve;
	private String UUid;
	private String pushUserId;
	private String pushChannelId;
	private String deviceType;
	private String phoneType;
	private String cityName;
	/**
	 * Coordinates are strings, so their precision and format are whatever the caller chose when
	 * setting them.
	 */
	private String latitudeValue;
	private String longitudeValue;
	private String systemVersion;
	private String currentVersion;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setPortraiture(String Portraiture) {
		this.Portraiture = Portraiture;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public void setMsid(String msid) {
		this.msid = msid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setSafeCode(String safeCode) {
		this.safeCode = safeCode;
	}

	public void setRegisterPhoneNum(String registerPhoneNum) {
		this.registerPhoneNum = registerPhoneNum;
	}

	public void setForgetPhoneNum(String forgetPhoneNum) {
		this.forgetPhoneNum = forgetPhoneNum;
	}

	public void setModifyPhoneNum(String modifyPhoneNum) {
		this.modifyPhoneNum = modifyPhoneNum;
	}

	public void setLastLoginedPhone(String LastLoginedPhone) {
		this.LastLoginedPhone = LastLoginedPhone;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPay_account(String pay_account) {
		this.pay_account = pay_account;
	}

	public void setWeixinName(String WeixinName) {
		this.WeixinName = WeixinName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setTimeData(String timeData) {
		this.timeData = timeData;
	}

	public void setTimeNext(String timeNext) {
		this.timeNext = timeNext;
	}

	public void setTimePrve(String timePrve) {
		this.timePrve = timePrve;
	}

	/**
	 * This is the setter for the capitalized UUid key, not for the lowercase uuid key set by
	 * setUuid.
	 */
	public void setUUid(String UUid) {
		this.UUid = UUid;
	}

	public void setPushUserId(String pushUserId) {
		this.pushUserId = pushUserId;
	}

	public void setPushChannelId(String pushChannelId) {
		this.pushChannelId = pushChannelId;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setLatitudeValue(String latitudeValue) {
		this.latitudeValue = latitudeValue;
	}

	public void setLongitudeValue(String longitudeValue) {
		this.longitudeValue = longitudeValue;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
}
