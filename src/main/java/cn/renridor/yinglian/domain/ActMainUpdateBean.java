/*
 * A read-only update-check reply whose fields are strings or a list of strings, filled only
 * reflectively, so any version comparison needs parsing by the caller.
 */
package cn.renridor.yinglian.domain;

import java.util.List;

/**
 * 检查更新接口返回的 data：versions 为最低和最新版本号，oneYuanES 为 "1" 时提示一元钱任务。
 */
public class ActMainUpdateBean {

	private String newVersion;
	private List<String> versions;
	private String downloadUrl;
	private String oneYuanES;

	public String getNewVersion() {
		return newVersion;
	}

	public List<String> getVersions() {
		return versions;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getOneYuanES() {
		return oneYuanES;
	}
}
