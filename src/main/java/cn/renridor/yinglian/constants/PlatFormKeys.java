/*
 * Turns a task's platform string into Sure entries by splitting on commas and then on the first
 * colon of each item; each call returns a new list, and the list is never null.
 */
package cn.renridor.yinglian.constants;

import cn.renridor.yinglian.domain.ActMainTaskCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务的分享平台字段（platform）的解析
 */
public class PlatFormKeys {

	/**
	 * platform 为以","分隔的"平台类型:收益"，如 "1:10,2:20"；没有":"的项收益为空串。
	 * null 或空串返回空集合。
	 */
	public static List<ActMainTaskCardBean.Sure> getSureFormNum(String platform) {
		List<ActMainTaskCardBean.Sure> list = new ArrayList<ActMainTaskCardBean.Sure>();
		if (platform == null || platform.trim().length() == 0) {
			return list;
		}
		for (String item : platform.split(",")) {
			item = item.trim();
			if (item.length() == 0) {
				continue;
			}
			// Only the first colon splits: "1:10:5" gives type "1" and num "10:5", while " 2 "
			// gives type "2" and num "". Empty items, such as the gap in "1:10,,2", are skipped.
			int index = item.indexOf(':');
			ActMainTaskCardBean.Sure sure = new ActMainTaskCardBean.Sure();
			sure.setType(index < 0 ? item : item.substring(0, index).trim());
			sure.setNum(index < 0 ? "" : item.substring(index + 1).trim());
			list.add(sure);
		}
		return list;
	}
}
