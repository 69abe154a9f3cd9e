/*
 * Shows a paged ranking list whose rows are loaded from the server one page at a time. Creating
 * the screen, pulling to refresh and tapping the loading view all reset to page 1, while load-more
 * moves to the next page. Each request carries `page`, and `isNew` tells the response handler
 * whether to replace the rows or append to them. On refresh the user's own entry is put at the
 * top. A failed response or network error steps a load-more page back so the same page can be
 * asked for again.
 */
package cn.renridor.yinglian.activity;

import android.os.Bundle;
import android.view.View;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActRankListAdapter;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActRankListMainBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.listener.MyReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class RankListAct extends BaseActivity implements MyReceiveDataListener {

    private ActRankListAdapter adapter;
    private XListView xListView;
    /**
     * One-based page number sent as the "page" parameter. Load-more raises it before the request
     * is sent, and a failure lowers it again.
     */
    private int page = 1;
    /**
     * Set by each trigger before its request; chooses between replacing the rows (true) and
     * appending to them (false) when the response arrives.
     */
    private boolean isNew = true;
    private ActRankListMainBean mainBean;
    /**
     * Rows gathered across pages; the whole list is handed to the adapter each time it changes.
     */
    private List<ActRankListMainBean.UserInfo> tempList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank_list);
        initArgs();
        initView();
        getRankList();
    }

    /**
     * Called on every response and every failure, so both the header and the footer spinner stop
     * whichever one started the request.
     */
    public void stopRefresh() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(getTime());
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Item clicks are received but do nothing.
        adapter = new ActRankListAdapter(this, new MyOnitemClickListener() {
            @Override
            public void onItemClick(Object object) {

            }
        });

    }

    @Override
    public void initView() {
        super.initView();
        initTitle("累计收益排行");
        findViewById(R.id.act_rank_list_noLayout).setVisibility(View.GONE);
        initLoadingView(R.id.act_rank_list_loadingView);
        xListView = (XListView) findViewById(R.id.act_rank_list_lv);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isNew = true;
                getRankList();
            }

            @Override
            public void onLoadMore() {
                page++;
                isNew = false;
                getRankList();
            }
        });
        xListView.setPullLoadEnable(true);

    }

    /**
     * Sends the request only when `checLogin()` returns a user; otherwise no request is made.
     */
    private void getRankList() {
        if (checLogin() != null) {
            GetParamsUtill paramsUtill = new GetParamsUtill();
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("page", page + "");
            paramsUtill.add("token", checLogin().getToken());
            networkUtill.rankList(paramsUtill.getParams(), this);
            Constants.print(LOG_TAG, "获得排行榜url", Constants.RANK_LIST_URL + paramsUtill.getApandParams());
        }
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        stopRefresh();
        loadingSuccess();
        // Account codes are checked before the action, so a response carrying "8", "222", "1000"
        // or "1001" never reaches the list handling.
        if (code.equals("8")) {
            this.showLogOutAlert(msg);
        } else if (code.equals("222")) {
            showLogOutAlert(msg);
        } else if (code.equals("1000") || code.equals("1001")) {
            showFengHaoAlert(msg);
        } else if (action == NetWorkUtill.RANKLIST_ACTION) {
            dealWithGetRankListResult(code, msg, data);
        }
    }

    private void dealWithGetRankListResult(String code, String msg, Object data) {
        // Any code other than "0" leaves the list untouched and undoes a load-more page step.
        if (code.equals("0")) {
            mainBean = (ActRankListMainBean) data;
            if (isNew) {
                // When `times` is "1", the empty layout is shown and the adapter keeps its
                // previous rows.
                if (mainBean.getTimes().equals("1")) {
                    findViewById(R.id.act_rank_list_noLayout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.act_rank_list_noLayout).setVisibility(View.GONE);
                    tempList = mainBean.getRankList();
                    addFirstItem();
                    adapter.setData(tempList);
                    if (tempList.size() != 0) {
                        xListView.setPullLoadEnable(true);
                    }
                }
            } else {
                // A `pageEnd` of 0 disables load-more, but the rows of that last page are still
                // appended below.
                if (mainBean.getPageEnd() == 0) {
                    showToast("没有更多了", true);
                    xListView.setPullLoadEnable(false);
                } else {
                    xListView.setPullLoadEnable(true);
                }
                List<ActRankListMainBean.UserInfo> userInfos = mainBean.getRankList();
                // Guards a load-more that arrives before any refresh has filled the list.
                if (tempList == null) tempList = new ArrayList<>();
                tempList.addAll(userInfos);
                adapter.setData(tempList);
            }
        } else if (!isNew) {
            page--;
        }
    }

    /**
     * Builds a new list with the user's own entry first, then the current rows, and marks that
     * entry with `isMe`. For example, rows [A, B] with own entry M become [M, A, B]. It runs only
     * on refresh, so the entry is not repeated on appended pages.
     */
    public void addFirstItem() {
        if (mainBean != null) {
            if (tempList == null) tempList = new ArrayList<>();
            if (mainBean.getNearMe() != null) {
                ActRankListMainBean.UserInfo userInfo = mainBean.getNearMe().getUserInfo();
                if (userInfo != null) {
                    userInfo.isMe = true;
                    List<ActRankListMainBean.UserInfo> list = new ArrayList<>();
                    list.add(userInfo);
                    for (ActRankListMainBean.UserInfo userInfo1 : tempList) {
                        list.add(userInfo1);
                    }
                    tempList = list;
                }
            }
        }
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Retrying from the loading view starts again from page 1 and replaces the list.
        isNew = true;
        page = 1;
        getRankList();
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopRefresh();
        // Example: load-more moved `page` from 2 to 3 and the request failed, so `page` goes back
        // to 2.
        if (!isNew) {
            page--;
        }
        loadingErro("网络错误，点我重新加载");
    }
}
