/*
 * Reads task card pages from the local database through DbHelper, with pages of ten cards.
 * getCardData and getRejectData let DbHelper do the paging, while getCatData loads every card for
 * a tag and slices out the page itself.
 */
package cn.renridor.yinglian.network;

import android.content.Context;

import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.domain.ActMainTaskCardMainBean;
import cn.renridor.yinglian.domain.ActRejectTaskCardMainBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.entity.RejectMission;
import cn.renridor.yinglian.utils.CatchDataConvertUtill;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取本地数据
 *
 */
public class LocalNetWorkUtill {


	public static ActMainTaskCardMainBean getCardData(int currentPage, String uid,
													  String cid,Context context,String user_tag,List<String> kolTags) {

		return DbHelper.getInstance(context).getCardData(Mission.class,
				currentPage, 10, uid,cid,user_tag,kolTags);

	}



	public static List getCatData(int page,String catId,Context context) {
		List dataList = new ArrayList();

		// 该栏目(tagid)的任务卡片,每页10条,页码从1起
		List cards = CatchDataConvertUtill.convertMissionToCards(DbHelper.getInstance(context).searchCriteria(Mission.class, "tagid", catId));
		// Page 2 takes indices 10 to 19 and stops early at the end of the list, so a page past the
		// last card returns an empty list.
		for (int i = (page - 1) * 10; i < cards.size() && i < page * 10; i++) {
			dataList.add(cards.get(i));
		}

		return dataList;

	}

	public static ActRejectTaskCardMainBean getRejectData(int currentPage,Context context) {
		return  DbHelper.getInstance(context).getRejectCardData(RejectMission.class,
				currentPage, 10);

	}
}
