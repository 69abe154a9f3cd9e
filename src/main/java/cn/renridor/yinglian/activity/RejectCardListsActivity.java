/*
 * Shows the user's hidden (rejected) task cards. The list is first fetched from the server. On
 * code "0" the local RejectMission table is replaced with the result, and page 1 is then read from
 * it through LocalNetWorkUtill. Pull-to-refresh and load-more read only from that local table,
 * using the shared page and isNew fields: isNew replaces the shown list, otherwise the next page
 * is appended. A broadcast with REFRESH_REJECT_CARD_ACTION starts a new server fetch from page 1.
 */
package cn.renridor.yinglian.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActRejectCardAdt;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.db.DbHelper;
import cn.renridor.yinglian.domain.ActMainTaskCardBean;
import cn.renridor.yinglian.domain.ActMyCardListBean;
import cn.renridor.yinglian.domain.ActRejectTaskCardMainBean;
import cn.renridor.yinglian.entity.RejectMission;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.LocalNetWorkUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已拒绝的卡片列表
 */
public class RejectCardListsActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout layout_back;
    private TextView tv_title;
    private XListView xListView;
    //数据
    private int page = 1;
    /**
     * True means the next local read replaces the list; false means it is appended for load-more.
     */
    private boolean isNew = true;
    private ActRejectCardAdt rejectCardAdt;
    /**
     * Holds all pages shown so far; on a fresh read it becomes the returned page list itself.
     */
    private List<ActMainTaskCardBean> tempList = new ArrayList<>();
    private ActRejectTaskCardMainBean mainBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reject_card);
        initArgs();
        initView();

        rejectCardList();

        //注册广播监听器
        IntentFilter intentFilter = new IntentFilter(REFRESH_REJECT_CARD_ACTION);
        refreshRejectCardReceiver = new RefreshRejectCardReceiver();
        registerReceiver(refreshRejectCardReceiver, intentFilter);

    }

    public static String REFRESH_REJECT_CARD_ACTION = "refresh_reject_card";
    private RefreshRejectCardReceiver refreshRejectCardReceiver;


    public class RefreshRejectCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Constants.log_i("RefreshCardReceiver", "RefreshCardReceiver", intent.getAction());
            // Page and mode are reset before refetching so the result is shown from the first
            // page.
            if (intent.getAction().equals(REFRESH_REJECT_CARD_ACTION)) {
                startProgress();
                isNew = true;
                page = 1;
                rejectCardList();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshRejectCardReceiver != null) {
            unregisterReceiver(refreshRejectCardReceiver);
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Assigned in initArgs, which runs before rejectCardList in onCreate needs it.
        networkUtill = new NetWorkUtill();
        rejectCardAdt = new ActRejectCardAdt(this, new MyOnitemClickListener() {
            @Override
            public void onItemClick(Object object) {
                ActMainTaskCardBean bean = (ActMainTaskCardBean) object;
                goCardDetailView(bean);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initTitle("已隐藏任务");
        xListView = (XListView) findViewById(R.id.act_reject_card_lv);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh only re-reads the local table from page 1; it does not contact the
                // server.
                page = 1;
                isNew = true;
                getRejectData();

            }

            @Override
            public void onLoadMore() {
                // The page is incremented before reading, e.g. from 1 to 2, and the result is
                // appended.
                page++;
                isNew = false;
                getRejectData();
            }
        });
        xListView.setAdapter(rejectCardAdt);
        initLoadingView(R.id.act_reject_card_loadingView);
    }

    /**
     * Closes both the refresh header and the load-more footer and stamps the refresh time.
     */
    public void stopRefresh() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(getTime());
    }


    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        stopRefresh();
        // Codes 8 and 222 lead to the logout alert and 1000 or 1001 to the blocked-account alert;
        // only other codes reach the action switch.
        if (code.equals("8")) {
            showLogOutAlert(msg);
        } else if (code.equals("222")) {
            showLogOutAlert(msg);
        } else if (code.equals("1000") || code.equals("1001")) { //账号被封
            showFengHaoAlert(msg);
        } else {
            switch (action) {
                case NetWorkUtill.REJECT_CARD_LIST_ACTION:
                     dealWithGetRejectListResult(code,msg,data);
                    break;
            }
        }
    }

    public void dealWithGetRejectListResult(String code, String msg, Object data){
        if (code.equals("0")) {
            List<RejectMission> rejectMissions = (List<RejectMission>) data;
            // Delete-then-save makes the local table match the server's list exactly before paging
            // from it.
            DbHelper.getInstance(this).delete(RejectMission.class);
            DbHelper.getInstance(this).saveAll(rejectMissions);
            isNew = true;
            page = 1;
            getRejectData();

        } else if (code.equals("1002")) {
            getRejectData();
        }

    }


    /**
     * 从本地获取数据
     */
    public void getRejectData() {
        stopRefresh();
        mainBean = LocalNetWorkUtill.getRejectData(page, this);
        // A missing local result is replaced by an empty bean so the checks below treat it as an
        // empty page.
        if (mainBean == null) mainBean = new ActRejectTaskCardMainBean();
        int totalPage = Integer.valueOf(mainBean.getTotalpage());


        // Mirrors the server codes: "1002" when the page list is null or empty, "0" otherwise.
        String responseCode = "0";
        if (mainBean.getList() == null) {
            responseCode = "1002";
        } else if (mainBean.getList().size() == 0) {
            responseCode = "1002";
        }


        if (responseCode.equals("0")) {
            List<ActMainTaskCardBean> retureList = mainBean.getList();
            if (isNew) {
                tempList = retureList;
                // Load-more is enabled only when there is more than one page; for example,
                // totalPage 3 enables it.
                if (totalPage <= 1) xListView.setPullLoadEnable(false);
                else xListView.setPullLoadEnable(true);
                if (retureList.size() == 0) //当前页数据为空
                    loadingErro("每一张卡片都是赚钱机会，不要轻易隐藏哦～");
            } else {  //加载更多的时候
                if (retureList.size() == 0) {
                    xListView.setPullLoadEnable(false);
                    showToast("没有更多了");
                }
                tempList.addAll(retureList);
            }
            Constants.print(LOG_TAG, "解析得到的卡片列表", tempList.toString());

            rejectCardAdt.setData(tempList);
        } else if (responseCode.equals("1002")) {
            // An empty first page clears the adapter and shows the empty message; an empty later
            // page disables load-more.
            if (isNew) {
                loadingErro("每一张卡片都是赚钱机会，不要轻易隐藏哦～");
                rejectCardAdt.clear();
            } else {
                xListView.setPullLoadEnable(false);
                showToast("没有更多了");
            }
        }

    }

    public void goCardDetailView(ActMainTaskCardBean bean) {
        // Type "6" opens the task detail screen and any other type the card detail screen; both
        // get the card id as msid and request code 1004.
        if (bean.getType().equals("6")) {//跳转到主线任务
            Intent intent = new Intent(this, TaskDetailActivity.class);
            intent.putExtra("msid", bean.getId());
            startActivityForResult(intent, 1004);

        } else {
            Intent intent = new Intent(this, CardDetailAct.class);
            intent.putExtra("msid", bean.getId());
            startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        // On network failure the loading view shows its error state, the list indicators stop and
        // a toast is shown.
        loadingErro();
        stopRefresh();
        showToast("网络不好，请检查网络链接！");
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Retrying from the loading view refetches from the server with the current page.
        rejectCardList();
    }

    /**
     * 获取隐藏的卡片列表
     */

    private void rejectCardList() {
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("token", checLogin().getToken());
        // The current page is sent; the broadcast path resets it to 1 first, but the loading-view
        // retry does not.
        paramsUtill.add("page", page + "");

        networkUtill.rejectCardList(paramsUtill.getParams(), this);
        Constants.print(LOG_TAG, "获得拒绝卡片url", Constants.REJECT_CARD_LIST_URL + paramsUtill.getApandParams());
    }


}
