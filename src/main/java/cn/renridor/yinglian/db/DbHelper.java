/*
 * Wraps one xUtils DbUtils client over the database named by dbname and shares it through a lazily
 * built singleton. Generic helpers save, update, delete, drop and query by entity class, catching
 * failures and turning them into a false or null result. getCardData and getRejectCardData build
 * paged card lists: each counts the matching rows with one findAll, works out the page count, then
 * reuses the same Selector with offset and limit to fetch one page and hands it to
 * CatchDataConvertUtill. The data methods are all synchronized on the instance, so calls through
 * the singleton run one at a time.
 */
package cn.renridor.yinglian.db;

import android.content.Context;
import android.util.Log;

import cn.renridor.yinglian.config.Config;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActMainTaskCardMainBean;
import cn.renridor.yinglian.domain.ActRejectTaskCardMainBean;
import cn.renridor.yinglian.entity.AnalyTicsBean;
import cn.renridor.yinglian.entity.Mission;
import cn.renridor.yinglian.entity.RejectMission;
import cn.renridor.yinglian.entity.Tags;
import cn.renridor.yinglian.entity.UserInfo;
import cn.renridor.yinglian.utils.CatchDataConvertUtill;
import cn.renridor.yinglian.utils.StringUtill;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DbHelper implements DbUtils.DbUpgradeListener {
	/**
	 * Created on the first getInstance call; the Context passed then is the one given to DbUtils,
	 * and later callers' contexts are ignored.
	 */
	private static DbHelper dbHelper;
	private final String dbname = "yinglian" + "_2";
	private DbUtils mDBClient;
	private String LOG_TAG = "DbHelper";


	private DbHelper(Context context) {
		// Field initializers run before this body, so version already holds Config.databaseVersion
		// here even though it is declared further down; passing this makes onUpgrade the client's
		// upgrade listener.
		mDBClient = DbUtils.create(context, dbname, version, this);
		mDBClient.configAllowTransaction(true);
		mDBClient.configDebug(true);
	}

	public static DbHelper getInstance(Context context) {
		if (dbHelper == null) {
			dbHelper = new DbHelper(context);
		}
		return dbHelper;
	}

	private int version = Config.databaseVersion;

	@Override
	public void onUpgrade(DbUtils db, int i, int i1) {
		Constants.print(LOG_TAG, "数据库旧新版本", i + "," + i1);
		try {
			if (i < i1) {
				db.dropTable(AnalyTicsBean.class);
				db.dropTable(Tags.class);
				db.dropTable(Mission.class);
				db.dropTable(UserInfo.class);
				Constants.print(LOG_TAG, "数据库旧的表全部删除");
			} else {
				Constants.print(LOG_TAG, "数据库表不需要删除");
			}

		} catch (Exception e) {
			Log.d("shibai", "失败了");

		}
	}

	/**
	 * 保存
	 *
	 * @param object
	 * @return
	 */
	public synchronized boolean save(Object object) {
		// True only when the insert ran without DbException; otherwise the stack trace is printed
		// and false returned.
		boolean flag = false;
		try {
			mDBClient.save(object);
			flag = true;
		} catch (DbException e) {
			if (e != null)
				e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Saves every element through one client call, so a false result does not tell which element
	 * failed.
	 */
	public synchronized boolean saveAll(List<?> object) {
		boolean flag = false;
		try {
			mDBClient.saveAll(object);
			flag = true;
		} catch (DbException e) {
			if (e != null)
				e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 删除
	 *
	 * @param cla
	 * @return
	 */
	public synchronized boolean delete(Class<?> cla) {
		boolean flag = false;
		try {
			// Removes all rows of the class's table but keeps the table, unlike drop.
			mDBClient.deleteAll(cla);
			flag = true;
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 条件删除sql where col = val
	 */
	public synchronized boolean deleteCriteria(Class<?> cla, String col,
											   String val) {
		boolean flag = false;
		try {
			// Compares col to val as a string; every matching row is removed, and no match still
			// returns true.
			mDBClient.delete(cla, WhereBuilder.b(col, "=", val));
			flag = true;
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 更新
	 *
	 * @param object
	 * @return
	 */
	public synchronized boolean update(Object object) {
		boolean flag = false;
		try {
			// saveOrUpdate inserts when no row with the object's id exists and otherwise rewrites
			// that row, so this works as an upsert.
			mDBClient.saveOrUpdate(object);
			flag = true;
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 更新
	 *
	 * @param object
	 * @param cladomString
	 * @return
	 */
	public synchronized boolean update(Object object, String... cladomString) {
		boolean flag = false;
		try {
			// Only the columns named in cladomString are written for the row matching the object's
			// id.
			mDBClient.update(object, cladomString);
			flag = true;
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 获取一条
	 */
	public synchronized <T> T searchOne(Class<T> cla, int id) {
		// Null both when no row has this id and when the query fails.
		T arrayList = null;
		try {
			arrayList = mDBClient.findFirst(Selector.from(cla).where(
					WhereBuilder.b("id", "=", id)));
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * 查找
	 *
	 * @param cla
	 * @return
	 */
	public synchronized <T> List<T> search(Class<T> cla) {
		List<T> arrayList = null;
		try {
			// Null, not an empty list, signals a failed query, so callers must handle both.
			arrayList = mDBClient.findAll(Selector.from(cla));
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * 查找所有栏目按照位置正序
	 *
	 * @param <T>
	 * @param cla
	 * @return
	 */
	public synchronized <T> List<T> searchAllcat(Class<T> cla) {
		List<T> arrayList = null;
		try {
			// The false flag sorts pos ascending, so items come back in their stored position
			// order.
			arrayList = mDBClient
					.findAll(Selector.from(cla).orderBy("pos", false));
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		return arrayList;
	}

	/**
	 * 查找
	 *
	 * @param cla
	 * @return
	 */
	public synchronized <T> List<T> searchDesc(Class<T> cla) {
		List<T> arrayList = null;
		try {
			// id descending puts rows with the highest ids first; errors are swallowed without a
			// log and give null.
			arrayList = mDBClient.findAll(Selector.from(cla).orderBy("id",
					true));
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * 条件查找sql 带where col=val
	 *
	 * @param <T>
	 * @param cla
	 * @param col
	 * @param val
	 * @return
	 */
	public synchronized <T> List<T> searchCriteria(Class<T> cla, String col,
												   String val) {
		List<T> arrayList = null;
		try {
			// Failures return null without any log, the same as searchDesc.
			arrayList = mDBClient.findAll(Selector.from(cla).where(
					WhereBuilder.b(col, "=", val)));
		} catch (Exception e) {
		}
		return arrayList;
	}

	/**
	 * 移除整张表
	 *
	 * @param cla
	 * @return
	 */
	public synchronized <T> boolean drop(Class<T> cla) {
		// Starts true and turns false only when dropTable throws.
		boolean flag = true;
		try {
			mDBClient.dropTable(cla);
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取当前页返回的结果集
	 *
	 * @param cla
	 *            表名
	 * @param page
	 *            页数
	 * @param per_page_count
	 *            对页多少条
	 * @param currentUid
	 *            当前用户uid
	 * @param currentCid
	 *            当前显示的频道cid
	 * @param usertag
	 * @return
	 */
	public synchronized ActMainTaskCardMainBean getCardData(Class<Mission> cla,
															int page, int per_page_count, String currentUid, String currentCid, String usertag, List<String> kolTags) {
		// The returned bean holds only the requested page in its list, while totalpage holds the
		// page count as text.
		ActMainTaskCardMainBean maindata = new ActMainTaskCardMainBean();

		// For kolTags a and b this becomes ('a','b') once the trailing comma is cut; the string is
		// only logged and tested for emptiness, while the in clause below is built from the
		// kolTags list itself.
		String kolTagStr = "";
		if(kolTags!=null&&kolTags.size()>0){
			for(String s:kolTags){
				kolTagStr+="'"+s+"',";
			}
			kolTagStr = kolTagStr.substring(0, kolTagStr.length()-1);
			kolTagStr = "("+kolTagStr+")";
		}
		Constants.print(LOG_TAG, "kolTagStr", kolTagStr);
		// 个人标签
		String user_tag[] = null;
		// usertag 3,5 yields the array {3,5} and a value without commas becomes a one-element
		// array; when isEmptyIncludeZero accepts it as empty, user_tag stays null and only the
		// user_tag 0 test applies below.
		if (!StringUtill.isEmptyIncludeZero(usertag)) {
			if (usertag.contains(",")) {
				user_tag = usertag.split(",");
			} else {
				user_tag = new String[1];
				user_tag[0] = usertag;
			}
		}
		try {
			long c = 0;
			long totalPage = 0;

			int nowPage = page;

			Selector selector = Selector.from(cla);

			// Cid 0 means all channels, so any non-empty tagid passes; otherwise only rows of that
			// channel match. A null currentCid throws here and the method returns null.
			if (!currentCid.equals("0"))
				selector.where("tagid", "=", currentCid);
			else
				selector.where("tagid", "!=", "");

			// Logged in: a task passes when directional is 0 or its directional list holds the uid
			// wrapped in commas, e.g. uid 42 matches ,7,42, through the pattern %,42,%.
			if (!StringUtill.isEmpty(currentUid)) {

				// 要对定向任务修改

				selector.and(WhereBuilder
						.b("directional", "=", "0")
						.or("directional",
								"like",
								"%," + currentUid + ",%"));

				// user_tag 0 marks a task open to everyone; each personal tag adds an OR, so a
				// task tagged ,3,9, matches a user holding tag 3.
				WhereBuilder userTagWhereBuilder=WhereBuilder .b("user_tag", "=", "0");

				if (user_tag != null) {
					for (String s : user_tag) {
						userTagWhereBuilder
								.or("user_tag", "like", "%," + s + ",%");
					}
				}

				selector.and(userTagWhereBuilder);

				//K标签
				if (!StringUtill.isEmpty(kolTagStr)) {
					// This in clause is ANDed with the channel filter, so a specific cid that is
					// not in kolTags yields no rows.
					WhereBuilder kolTagBuilder = WhereBuilder
							.b("tagid","in", kolTags);
					selector.and(kolTagBuilder);
				}


			} else {// 登录账号为空的时候

				// Without a uid only tasks open to everyone are shown: no tag restriction and no
				// directional list.
				selector.and(WhereBuilder.b("user_tag", "=", "0"));

				selector.and(WhereBuilder.b("directional", "=", "0"));
			}
			// Counts by loading every matching row; the same selector is reused for the page query
			// below, so both use identical filters.
			c = mDBClient.findAll(selector).size();
			Constants.print(LOG_TAG, "getCardData-total", c + "");
			if (c > 0) {

				// Ceiling division: 25 rows at 10 per page give 3 pages. A per_page_count of 0
				// throws here and the method returns null.
				if (c % per_page_count == 0) {
					totalPage = c / per_page_count;
				} else {
					totalPage = c / per_page_count + 1;
				}
				Constants.print(LOG_TAG, "getCardData-totalPage--page", totalPage + "--" + page);
				// Pages past the end wrap around: with 3 pages, page 4 becomes 1 and page 5
				// becomes 2, so loading more cycles through the list. Page 0 gives (-1 % 3) + 1 =
				// 0 in Java, which the check below turns into 1.
				nowPage = (int) ((nowPage - 1) % totalPage + 1);
				Constants.print(LOG_TAG, "getCardData-nowPage", nowPage + "");
				if (nowPage == 0)
					nowPage = 1;

			} else {
				nowPage = 1;
			}
			int rowSize = per_page_count;
			// Page 3 at 10 per page skips 20 rows; with no matching rows the query starts at 0.
			int offset = (nowPage - 1) * per_page_count;

			Constants.print(LOG_TAG, "getCardData-offset", offset + "");
			// Rows are ordered by emp descending, then by sorttime with the descending flag, and
			// cut to one page.
			selector.offset(offset).orderBy("emp DESC,sorttime ", true)
					.limit(rowSize);

			maindata.setTotalpage(totalPage + "");

			List<Mission> originItems = mDBClient.findAll(selector);

			maindata.setList(CatchDataConvertUtill.convertMissionToCards(originItems));

		} catch (Exception e2) {
			// Any failure, from a null cid to a query error, gives the caller null instead of an
			// empty bean.
			Constants.print("DbHelper", e2.getMessage());
			e2.printStackTrace();
			return null;
		}
		return maindata;
	}


	/**
	 * 获取被驳回任务当前页返回的结果集
	 *
	 * @param cla
	 *            表名
	 * @param page
	 *            页数
	 * @param per_page_count
	 *            对页多少条
	 * @return
	 */
	public synchronized ActRejectTaskCardMainBean getRejectCardData(Class<RejectMission> cla,
																	int page, int per_page_count) {
		// Paging as getCardData, over every RejectMission row with no filter, but a page past the
		// last one is empty (it does not wrap), so load-more stops there.
		ActRejectTaskCardMainBean maindata = new ActRejectTaskCardMainBean();
		try {
			long c = 0;
			long totalPage = 0;

			int nowPage = page;
			Selector selector = Selector.from(cla);
			// No where clause is set, so every RejectMission row counts.
			c = mDBClient.findAll(selector).size();
			Constants.print(LOG_TAG, "getRejectCardData-total", c + "");
			if (c > 0) {

				if (c % per_page_count == 0) {
					totalPage = c / per_page_count;
				} else {
					totalPage = c / per_page_count + 1;
				}
				Constants.print(LOG_TAG, "getRejectCardData-totalPage--page", totalPage + "--" + page);
				Constants.print(LOG_TAG, "getRejectCardData-nowPage", nowPage + "");
				// Unlike getCardData the page is not wrapped here; only page 0 is mapped to page
				// 1.
				if (nowPage == 0)
					nowPage = 1;

			} else {
				nowPage = 1;
			}
			int rowSize = per_page_count;
			// Page 2 at 10 per page starts at row 10.
			int offset = (nowPage - 1) * per_page_count;
			Constants.print(LOG_TAG, "getRejectCardData-offset", offset + "");
			// No order is set, so rows come back in whatever order the query returns them.
			selector.offset(offset).limit(rowSize);

			maindata.setTotalpage(totalPage + "");
			maindata.setList(CatchDataConvertUtill.convertRejectMissionToCards(mDBClient.findAll(selector)));

		} catch (Exception e2) {
			// Failures give null, as in getCardData.
			Constants.print("DbHelper", e2.getMessage());
			e2.printStackTrace();
			return null;
		}
		return maindata;
	}

}
