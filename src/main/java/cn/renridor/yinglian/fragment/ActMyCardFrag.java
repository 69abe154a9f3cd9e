/*
 * Shows the signed-in user's cards of one type as a paged list, five per page, in an XListView
 * backed by ActMyCardListAdapter. Pull-to-refresh, load-more, a tap on the loading view and a
 * REFRESH_CARD_ACTION broadcast all set page and isNew and then call getCardList, which sends the
 * request through NetWorkUtill with this fragment as listener. The reply comes back in onReceive
 * or onFile, which read the same page and isNew to replace or append tempList, or to roll the page
 * back. Tapping an item opens a detail screen for its msid.
 */
package cn.renridor.yinglian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.CardDetailAct;
import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.adapter.ActMyCardListAdapter;
import cn.renridor.yinglian.base.BaseFragment;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActMyCardListBean;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class ActMyCardFrag extends BaseFragment implements MyOnitemClickListener {
    private XListView xListView;
    private ActMyCardListAdapter adapter;
    private NetWorkUtill netWorkUtill;
    /**
     * Sent as the type parameter; setType must run before onViewCreated for the first request to
     * use it, and an empty value stops getCardList with a toast instead of a request.
     */
    private String type = "0";
    private List<ActMyCardListBean> tempList = new ArrayList<>();
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    /**
     * True means the next successful reply replaces the list; false means it is appended.
     */
    private boolean isNew = true;
    private MyCardRefreshCardReceiver refreshCardReceiver;
    /**
     * Any broadcast with this action reaches the receiver below and reloads page 1.
     */
    public static String REFRESH_CARD_ACTION = "my_card_frag_refresh_card";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the adapter exists before initView attaches it in onViewCreated.
        initArgs();

    }
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.act_my_card_frag, null,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        getCardList();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        netWorkUtill = new NetWorkUtill();
        adapter = new ActMyCardListAdapter(getActivity(),this);
        refreshCardReceiver = new MyCardRefreshCardReceiver();
        IntentFilter logoutFilter = new IntentFilter();
        logoutFilter.addAction(REFRESH_CARD_ACTION);
        // Registered on the host activity here and unregistered in onDestroy, so the receiver
        // lives from onCreate to onDestroy.
        getActivity().registerReceiver(refreshCardReceiver,logoutFilter);

    }

    @Override
    public void onItemClick(Object object) {
        // The object is cast directly, so anything other than an ActMyCardListBean throws
        // ClassCastException.
        ActMyCardListBean cardListBean = (ActMyCardListBean) object;
        goTaskIncomeView(cardListBean);
    }

    public void goTaskIncomeView(ActMyCardListBean cardListBean) {
        // Type "6" opens TaskDetailActivity, every other type opens CardDetailAct; both get only
        // the msid, and getType must not return null.
        if(cardListBean.getType().equals("6")){
            Intent intent = new Intent(getActivity(),TaskDetailActivity.class);
            intent.putExtra("msid",cardListBean.getMsid());
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(),CardDetailAct.class);
            intent.putExtra("msid",cardListBean.getMsid());
            startActivity(intent);
        }

    }

    @Override
    public void initView(View v) {
        initLoadingView(v,R.id.act_my_card_frag_loadingView);
        xListView = (XListView) v.findViewById(R.id.act_my_card_frag_lv);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isNew = true;
                page = 1;
                getCardList();
            }

            @Override
            public void onLoadMore() {
                isNew = false;
                // The page is raised before the request; onFile lowers it again if that request
                // fails.
                page++;
                getCardList();
            }


        });
        // Load-more stays off until a refresh returns a full page of five.
        xListView.setPullLoadEnable(false);

    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Retries with the current page and isNew, so a failed load-more retries the same page.
        getCardList();
    }

    public void getCardList() {
        if(StringUtill.isEmpty(type)){
            showToast("type未设定");
        }else{
            GetParamsUtill paramsUtill = new GetParamsUtill();
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("token", checLogin().getToken());
            paramsUtill.add("page", page + "");
            // The page size of five must match the size checks in dealWithGetCardResutl, which
            // treat fewer than five as the last page.
            paramsUtill.add("limit", "5");
            paramsUtill.add("type", type);

            netWorkUtill.getMyCardList(paramsUtill.getParams(), this);
            Constants.print(LOG_TAG, "获得我的卡片url", Constants.MY_CARD_LIST_URL + paramsUtill.getApandParams());
        }

    }

    public void stopRefresh() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(getTime());
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        // Ends both spinners before any code check, so they stop whatever the reply is.
        stopRefresh();
        // These codes are checked before the action, so they raise their alerts for any request,
        // not only the card list.
        if(code.equals("8")){
            showLogOutAlert(msg);
        }else if(code.equals("222")){
            showLogOutAlert(msg);
        }else if(code.equals("1000")||code.equals("1001")){
            showFengHaoAlert(msg);
        }else if (action == NetWorkUtill.MY_CARD_LIST_ACTION) {
            dealWithGetCardResutl(code, msg, data);
        }
    }

    public void dealWithGetCardResutl(String code,String msg,Object data){
        // Example: a refresh returning 5 cards enables load-more; the next load-more returning 3
        // disables it, shows a toast and appends them, giving 8 rows.
        if (code.equals("0")) {
            List<ActMyCardListBean> retureList = (List<ActMyCardListBean>) data;
            if (isNew) {
                // The returned list itself becomes tempList, and later pages are appended to it.
                tempList = retureList;
                if(tempList.size()==0){
                    // With no cards the adapter is cleared, and setData below then receives the
                    // empty list.
                    adapter.clear();
                    xListView.setPullLoadEnable(false);
                }else if(tempList.size()<5){
                    xListView.setPullLoadEnable(false);
                }else {
                    xListView.setPullLoadEnable(true);
                }
            }
            else {
                if(retureList.size()<5){
                    xListView.setPullLoadEnable(false);
                    showToast("没有更多了",true);
                }
                    tempList.addAll(retureList);

            }
            Constants.print(LOG_TAG,"解析得到的卡片列表",tempList.toString());
            adapter.setData(tempList);
            // Only a refresh jumps back to the top; appended pages keep the scroll position.
            if (isNew) {

                xListView.smoothScrollToPosition(0);
            }

        } else if (code.equals("1002")) {
            // On a refresh this shows the message in the loading view; on load-more it just
            // disables further loading.
            if (isNew) {
                loadingErro("这里空荡荡的，快去做任务吧～！");
            } else {
                xListView.setPullLoadEnable(false);
                showToast("没有更多了",true);
            }
        }
    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        // Undoes the increment from onLoadMore, e.g. a failed request for page 3 sets page back to
        // 2 so the next load-more asks for page 3 again.
        if (!isNew) {
            page--;
        }
        loadingErro();
        stopRefresh();
        // getResources can throw NotFoundException, which is caught and printed so the failure
        // path still finishes.
        try {
            showToast(getResources().getString(R.string.net_erro_erro_toast));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initArgs.
        getActivity().unregisterReceiver(refreshCardReceiver);
    }

    public class MyCardRefreshCardReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(REFRESH_CARD_ACTION.equals(intent.getAction())){
                page = 1;
                isNew = true;
                // Shows the loading view before the list is reloaded from page 1.
                startLoading();
                getCardList();
            }
        }
    }
}
