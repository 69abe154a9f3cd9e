/*
 * Shows a check-in calendar for the current month and the two months before it, and lets the user
 * check in for today. onCreate builds the adapter and network helper, labels the three month tabs,
 * then requests history. Each request carries the `action` field as its "option" (0 current, 1
 * last, 2 the month before). Replies come back through onReceive, routed by request kind to the
 * history or check-in handler. The history handler fills the per-month caches, mainBean and
 * tempList; initSinBtn derives isTosaySin from tempList, and doSin reads that flag before sending
 * a check-in.
 */
package cn.renridor.yinglian.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActEverydaySinCalendarAdapter;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.domain.ActEveryDaySinBean;
import cn.renridor.yinglian.domain.ActEveryDaySinMainBean;
import cn.renridor.yinglian.domain.ActEverydaySinCalendarItemBean;
import cn.renridor.yinglian.domain.Member;
import cn.renridor.yinglian.listener.MyOnitemClickListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.CalendaUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.SharePrefUitl;
import cn.renridor.yinglian.utils.StringUtill;
import cn.renridor.yinglian.widget.CustomerAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EveryDaySinAct extends BaseActivity {

    private GridView gridView;
    private ActEverydaySinCalendarAdapter adapter;
    /**
     * The same pattern labels the tab buttons and is passed back to CalendaUtill to turn those
     * labels into grid data, so both sides must stay in step if it changes.
     */
    private String timeFormat = "yyyy年MM月";
    private Button leftTimeBtn;
    private Button midleTimeBtn;
    private Button rightTimeBtn;
    private NetWorkUtill1_6 netWorkUtill1_6;
    /**
     * The array order left, middle, right matches seletor indexes 0, 1, 2: two months ago, last
     * month, current month.
     */
    private Button[] tabs = null;

    /**
     * Only initSinBtn ever sets this, and only to true, once a fetched entry is dated today; doSin
     * uses it to show the already-checked-in dialog instead of calling the server.
     */
    private boolean isTosaySin = false;
    /*标志位参数*/
    private String action = "0";// 标志位 0 本月 1上月 2 上上月;
    /**
     * A null cache means that month was never fetched; an empty list means the server answered 201
     * (no entries), which still counts as cached.
     */
    private List<ActEveryDaySinBean> todaySinHistotyData;
    private List<ActEveryDaySinBean> lastSinHistotyData;
    private List<ActEveryDaySinBean> lastLastSinHistotyData;
    /**
     * Holds the list from the latest successful history reply, whichever month it was for;
     * initSinBtn scans it.
     */
    private List<ActEveryDaySinBean> tempList;
    /**
     * Last history reply body. The cache-hit paths read its first time and today, which is sound
     * because every cache is filled in the same branch that assigns this field.
     */
    private ActEveryDaySinMainBean mainBean;

    private ImageView sinIv;
    /**
     * Blocks repeat taps on the check-in button until the handler passed to loading runs.
     */
    private boolean isClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG_TAG = "EveryDaySinAct";
        setContentView(R.layout.act_every_day_sin);
        initArgs();
        initView();
        getSinHistory();
    }

    /**
     * Used by the two older-month tabs: a cached list for action "1" or "2" is shown directly.
     * Anything else, including action "0", goes to the server with the current action as the
     * option.
     */
    public void getSinHistory() {
        if (action.equals("1") && lastSinHistotyData != null) {// 上月
            adapter.setSinDays(lastSinHistotyData);
            adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
        } else if (action.equals("2") && lastLastSinHistotyData != null) {// 上上月
            adapter.setSinDays(lastLastSinHistotyData);
            adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
        } else {// 重新获取网络
            GetParamsUtill paramsUtill = new GetParamsUtill();
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("option", action);
            paramsUtill.add("token", checLogin().getToken());
            netWorkUtill1_6.getSinHistory(paramsUtill.getParams(), this);
            Constants.print(LOG_TAG, "获得签到历史url", Constants1_6.GET_SIN_HISTORY_URL
                    + paramsUtill.getApandParams());
            startProgressDialog();
        }
    }

    /**
     * Current-month variant. isForce skips the cache, which is needed after a successful check-in
     * so the new entry and today's state are fetched.
     */
    public void getSinHistory(boolean isForce) {
        if (action.equals("0") && !isForce && todaySinHistotyData != null) {// 本月
            adapter.setSinDays(todaySinHistotyData);
            adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
        } else {// 重新获取网络
            GetParamsUtill paramsUtill = new GetParamsUtill();
            paramsUtill.add("uid", checLogin().getUid());
            paramsUtill.add("option", action);
            paramsUtill.add("token", checLogin().getToken());
            netWorkUtill1_6.getSinHistory(paramsUtill.getParams(), this);
            startProgressDialog();
        }
    }

    /**
     * Only uid and token are sent; the reply arrives in onReceive as SIN_ACTION.
     */
    public void sin(String time) {
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("token", checLogin().getToken());
        netWorkUtill1_6.sin(paramsUtill.getParams(), this);
        startProgressDialog();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        adapter = new ActEverydaySinCalendarAdapter(this, new MyOnitemClickListener() {

            @Override
            public void onItemClick(Object object) {
                ActEverydaySinCalendarItemBean bean = (ActEverydaySinCalendarItemBean) object;
            }
        });
        netWorkUtill1_6 = new NetWorkUtill1_6();
    }

    /**
     * If any entry's createtime is today according to StringUtill.isTodaySin, the button image
     * switches to the already-checked-in drawable. Nothing here switches it back.
     */
    public void initSinBtn() {
        if (tempList != null) {
            boolean isSin = false;
            for (ActEveryDaySinBean bean : tempList) {
                if (StringUtill.isTodaySin(bean.getCreatetime())) {
                    isSin = true;
                    isTosaySin = true;
                }
            }
            if (isSin) {
                sinIv.setImageResource(R.drawable.ic_already_sin);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        sinIv = (ImageView) findViewById(R.id.act_every_day_sinIv);
        findViewById(R.id.act_every_day_sinBtn).setOnClickListener(this);
        findViewById(R.id.act_every_day_sin_sinIncomeBtn).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.act_every_day_sin_gradView);
        gridView.setAdapter(adapter);
        leftTimeBtn = (Button) findViewById(R.id.act_every_day_sin_leftDateBtn);
        midleTimeBtn = (Button) findViewById(R.id.act_every_day_sin_midleDateBtn);
        rightTimeBtn = (Button) findViewById(R.id.act_every_day_sin_rightDateBtn);

        rightTimeBtn.setOnClickListener(this);
        midleTimeBtn.setOnClickListener(this);
        leftTimeBtn.setOnClickListener(this);
        tabs = new Button[]{leftTimeBtn, midleTimeBtn, rightTimeBtn};
        // Device time is used first; once the current-month reply arrives, the tabs are relabelled
        // from the server's today value.
        presentTabTime(Calendar.getInstance().getTimeInMillis());
        findViewById(R.id.act_every_day_sin_backIv).setOnClickListener(this);
        findViewById(R.id.btn_layout_back).setOnClickListener(this);
    }

    /**
     * Walks back one month at a time from the given millis. For a time in January, the right tab
     * shows that January, the middle one December of the previous year, and the left one November,
     * because Calendar.add rolls the year.
     */
    public void presentTabTime(long timemili) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timemili);
        SimpleDateFormat format = new SimpleDateFormat(timeFormat);
        String todayDate = format.format(new Date(calendar.getTimeInMillis()));
        rightTimeBtn.setText(todayDate);

        calendar.add(Calendar.MONTH, -1);
        String lastMonthDate = format.format(new Date(calendar.getTimeInMillis()));
        midleTimeBtn.setText(lastMonthDate);

        calendar.add(Calendar.MONTH, -1);
        String lastlastMonthDate = format.format(new Date(calendar.getTimeInMillis()));
        leftTimeBtn.setText(lastlastMonthDate);
        // Selecting the right tab and loading its month grid means every relabel also resets the
        // view to the current month.
        seletor(2);
        adapter.setData(CalendaUtill.getCanlendaData(rightTimeBtn.getText().toString(), timeFormat));
    }

    public void goSinIncomeStreamView() {
        Intent intent = new Intent(this, ProfitStreamActivity.class);
        Member member = getDate();
        // The three dates are stored as JSON under "timeInfo" for the next screen to read.
        SharePrefUitl.getInstance(this).saveStringData("timeInfo", GsonUtill.setObjectToJSON(member));
        Constants.print(LOG_TAG, "保存三天的日期给js调用", GsonUtill.setObjectToJSON(member));
        startActivity(intent);
    }

    /**
     * today is in seconds, so it is multiplied by 1000 and shifted by 86,400,000 ms (one day) each
     * way. Example: "2" gives 2,000 ms, with neighbours at -86,398,000 and 86,402,000. Any
     * failure, such as mainBean not yet loaded or a non-numeric value, is caught, and null is
     * returned with a toast.
     */
    private Member getDate() {
        Member member = null;
        try {
            //获取当前的毫秒值
            Long todayTime = Long.parseLong(mainBean.getToday()) * 1000;
            //三天的毫秒值
            Long prevDay = todayTime - 86400000;
            Long nextDay = todayTime + 86400000;

            //将毫秒值转换成指定格式日期
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            //格式化获取当前的日期（yyyy-MM-dd）
            String today = format.format(new Date(todayTime));
            String nextday = format.format(new Date(nextDay));
            String prevday = format.format(new Date(prevDay));
            Log.i("获取到的三天的时间:", "昨天：" + prevday + ";今天：" + today + ";明天:" + nextday);

            member = new Member();
            member.setTimeData(today);
            member.setTimeNext(nextday);
            member.setTimePrve(prevday);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("时间获取失败");
        }
        return member;
    }

    public void goSinIncomeView() {
        Intent intent = new Intent(this, QiandaoIncomeActivity.class);
        startActivity(intent);
    }

    /**
     * The grid and action are set before getSinHistory(isForce), because that method reads the
     * action field to decide between cache and request.
     */
    public void getTodaySin(boolean isForce) {
        seletor(2);
        adapter.setData(CalendaUtill.getCanlendaData(rightTimeBtn.getText().toString(), timeFormat));
        action = "0";
        getSinHistory(isForce);
    }

    /**
     * The chosen tab gets white 18-size text and the others grey 16-size text.
     */
    public void seletor(int index) {
        for (int i = 0; i < tabs.length; i++) {
            if (index == i) {
                tabs[i].setTextSize(18);
                tabs[i].setTextColor(getResources().getColor(R.color.white));
            } else {
                tabs[i].setTextColor(getResources().getColor(R.color.text_color_6f6f79));
                tabs[i].setTextSize(16);
            }
        }
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        super.onReceive(action, code, msg, data);
        stopProgressDialog();
        if (code.equals("8")) {
            showLogOutAlert(msg);
        } else if (code.equals("222")) {
            showLogOutAlert(msg);
        } else if (code.equals("1000") || code.equals("1001")) {// 封号
            showFengHaoAlert(msg);
        } else {
            if (action == NetWorkUtill1_6.GET_SIN_HISTORY_ACTION) {
                dealWithGetSinHistoryResult(code, msg, data);
            } else if (action == NetWorkUtill1_6.SIN_ACTION) {
                dealWithSinResult(code, msg, data);
            }
        }
    }

    /**
     * Code 0 shows the success dialog and forces a refetch of the current month, so the grid and
     * isTosaySin pick up the new entry. Code 1 means the server already has today's check-in.
     */
    public void dealWithSinResult(String code, String msg, Object data) {
        if (code.equals("0")) {
            showSinSuccessDialog();
            getTodaySin(true);
        } else if (code.equals("1")) {
            showAlreadySinDialog();
        } else {
            showToast(msg);
        }
    }

    public void showAlreadySinDialog() {
        try {
            new CustomerAlertDialog.Builder(this).setMessage("亲,您今日已经签到过了哦,请明日再来吧~")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSinSuccessDialog() {
        // The positive button opens income details at item 0; the negative button closes this
        // screen.
        new CustomerAlertDialog.Builder(this).setTitle("赢联提示").setMessage("签到成功，获得1赢币签到收益,是否查看收益？")
                .setPositiveButton("立即查看", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goIncomeDetail(0);
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * The item index is passed as a string extra.
     */
    public void goIncomeDetail(int item) {
        Intent gotBenIntent = new Intent(this, BasicFragmentActivity.class);
        gotBenIntent.putExtra("item", "" + item);
        startActivity(gotBenIntent);
    }

    /**
     * Seconds become millis by appending "000" to the string, e.g. "12" becomes "12000". The list
     * is cached under whatever the action field holds when the reply is handled.
     */
    public void dealWithGetSinHistoryResult(String code, String msg, Object data) {
        if (code.equals("0")) {
            mainBean = (ActEveryDaySinMainBean) data;
            String timeStr = mainBean.getFirstTime() + "000";
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String formatDateStr = format.format(Long.valueOf(timeStr));
            Constants.print(LOG_TAG, "第一次签到的时间", formatDateStr);
            List<ActEveryDaySinBean> returnData = mainBean.getCal();
            tempList = returnData;
            Constants.log_i(LOG_TAG, "returnData", returnData.toString());
            // For the current month, presentTabTime relabels the tabs from server time and reloads
            // the grid before the check-in days are applied below.
            if (action.equals("0")) {
                todaySinHistotyData = returnData;
                long today = Long.valueOf(mainBean.getToday() + "000");
                presentTabTime(today);
            } else if (action.equals("1")) {
                lastSinHistotyData = returnData;
            } else if (action.equals("2")) {
                lastLastSinHistotyData = returnData;
            }
            adapter.setSinDays(returnData);
            adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
            initSinBtn();
        } else if (code.equals("201")) {
            mainBean = (ActEveryDaySinMainBean) data;
            if (action.equals("0")) {
                todaySinHistotyData = new ArrayList<>();
                adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
            } else if (action.equals("1")) {
                lastSinHistotyData = new ArrayList<>();
                adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
            } else if (action.equals("2")) {
                lastLastSinHistotyData = new ArrayList<>();
                adapter.setFirstSinTime(mainBean.getFirstTime(), mainBean.getToday());
            }
        } else {
            showToast(msg);
        }

    }

    @Override
    public void onFile(int action, Object data) {
        super.onFile(action, data);
        stopProgressDialog();
        showToast(getResources().getString(R.string.net_erro_erro_toast));
    }

    /**
     * isClick stays true until the handler runs, so taps in between do nothing. The handler then
     * either shows the already-checked-in dialog or sends the check-in.
     */
    public void doSin() {
        if (isClick == false) {
            isClick = true;
            loading(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    isClick = false;
                    if (isTosaySin) {// 当前签到状态 true已经签到 false 没有签到
                        showAlreadySinDialog();
                    } else {
                        sin("");
                    }
                }
            }, 500);
        }
    }

    /**
     * The older-month tabs set action and go through getSinHistory(); the right tab goes through
     * getTodaySin(false), which can reuse the current-month cache.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_layout_back:
                finish();
                break;
            case R.id.act_every_day_sin_sinIncomeBtn:
                goSinIncomeView();
                break;
            case R.id.act_every_day_sin_leftDateBtn:
                seletor(0);
                adapter.setData(CalendaUtill.getCanlendaData(leftTimeBtn.getText()
                        .toString(), timeFormat));
                action = "2";
                getSinHistory();
                break;
            case R.id.act_every_day_sin_midleDateBtn:
                seletor(1);
                adapter.setData(CalendaUtill.getCanlendaData(midleTimeBtn.getText()
                        .toString(), timeFormat));
                action = "1";
                getSinHistory();
                break;
            case R.id.act_every_day_sin_rightDateBtn:
                getTodaySin(false);
                break;
            case R.id.act_every_day_sinBtn:
                // 签到
                doSin();
                break;
            default:
                break;
        }
    }

}
