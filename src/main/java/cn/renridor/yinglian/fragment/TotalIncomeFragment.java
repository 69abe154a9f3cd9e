/*
 * Shows a user's accumulated income as three parts: a line chart of daily income in a list header,
 * an animated overall total, and a paged income list below. initView inflates and wires the views,
 * and initData fires three requests through networkUtill with this fragment as the callback.
 * onReceive routes each response by its action constant to a handler, and onFile handles failures.
 * The fields page and isFirst are shared by onLoadMore, setListViewData and onFile to keep paging
 * consistent. The axis fields set in initLineChart must exist before the daily-income response
 * arrives.
 */
package cn.renridor.yinglian.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.adapter.ActTotalIncomeAdapter;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActTodayIncomePersonBean;
import cn.renridor.yinglian.domain.ActTotalIncomeTotalBean;
import cn.renridor.yinglian.domain.ActTotalIncomeTotalSevBean;
import cn.renridor.yinglian.domain.TotalData;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;
import cn.renridor.yinglian.utils.UIUtils;
import cn.renridor.yinglian.widget.MyMarkView;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;
import cn.renridor.yinglian.widget.xlistview.XListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.LargeValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TotalIncomeFragment extends BasicFragment {

    private LineChart mLineChart;
    private XListView mListView;
    private View totalIncome_header;
    private MyNumerLayout totalNum;
    private LinearLayout loadingview;
    private YAxis leftYAxis, rightYAxis;
    private ActTotalIncomeAdapter adapter;
    private List<TotalData> mlist;
    /**
     * Page number sent with the list request; it rises on each load-more and is rolled back in
     * onFile when that request fails.
     */
    private int page = 1;
    private static String LOG_TAG = "累计总收益";
    /**
     * True until the first load-more, so the first list response replaces the adapter data and
     * later responses append to it.
     */
    private boolean isFirst = true;
    private UserBean mUserBean;
    private LinearLayout ll_totalincome_empty;
    private TextView tv_no_income;
    /**
     * X-axis labels for the chart, rebuilt on every chart update from the day field of each entry.
     */
    private ArrayList<String> days;
    private View view;


    @Override
    public View initView(LayoutInflater inflater) {

        totalIncome_header = inflater.inflate(R.layout.act_totalincome_header,
                null);
        // view must be assigned before initId runs, because initId looks up the list view inside
        // it.
        view = inflater.inflate(R.layout.act_total_income, null);
        initLoadingView(R.id.act_totalincome_loading, view);
        loadingview = (LinearLayout) view
                .findViewById(R.id.act_totalincome_loading);
        loadingview.setOnClickListener(this);
        initId();
        // Runs after initId because initId assigns mLineChart, which initLineChart configures.
        initLineChart();
        totalNum = (MyNumerLayout) view.findViewById(R.id.ll_tvs);
        return view;
    }

    private void initId() {
        mLineChart = (LineChart) totalIncome_header
                .findViewById(R.id.my_linechart);
        mListView = (XListView) view
                .findViewById(R.id.act_totalincome_listview);
        // The header, holding the chart and the empty-state layout, is attached here; the adapter
        // is only set once the first list response arrives.
        mListView.addHeaderView(totalIncome_header);
        adapter = new ActTotalIncomeAdapter(getActivity());
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Moves to the next page before requesting it and switches setListViewData into
                // append mode.
                page += 1;
                isFirst = false;
                total();
            }
        });
        ll_totalincome_empty = (LinearLayout) totalIncome_header
                .findViewById(R.id.ll_totalincome_empty);
    }

    @Override
    public void initData() {
        // The three requests are independent; their responses may arrive in any order and are told
        // apart by action in onReceive.
        totalseven();
        total();
        personalIncome();
    }

    /**
     * result is the raw JSON text; any parse failure or missing data field is caught here and only
     * logged, leaving the displayed total unchanged.
     */
    private void dealWithPersonIncome(String code, String msg, String result) {
        try {
            ActTodayIncomePersonBean personBean = GsonUtill.getObejctFromJSON(result, ActTodayIncomePersonBean.class);
            String allIncome = personBean.data.total;
            totalNum.refreshNumer(allIncome);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "个人收益解析错误");
        }
    }


    private void dealWithTotalResult(String code, String msg, Object data) {
        ActTotalIncomeTotalBean totalBean = (ActTotalIncomeTotalBean) data;
        // A 1002 response with data is ignored; only code 0 fills the list.
        if (code.equals("1002")) {

        } else if (code.equals("0")) {
            // With one page or fewer, load-more is switched off so onLoadMore cannot request a
            // page that does not exist.
            if (Integer.parseInt(totalBean.totalpage) <= 1) {
                mListView.setPullLoadEnable(false);
            }
            setListViewData(totalBean);
        }
    }

    private void setListViewData(ActTotalIncomeTotalBean totalBean) {
        if (isFirst) {
            mlist = totalBean.data;
            adapter.setData(mlist);
            mListView.setAdapter(adapter);
        } else {
            // Later pages are appended to the same list that the adapter already holds, then the
            // view is refreshed.
            mlist.addAll(totalBean.data);
            adapter.setData(mlist);
            adapter.notifyDataSetChanged();
        }
    }

    private void dealWithTotalSevenResult(String code, String msg, Object data) {
        ActTotalIncomeTotalSevBean sevBean = (ActTotalIncomeTotalSevBean) data;
        // income sums all daily totals, to decide whether anything is worth charting.
        int everydayIncome, income = 0;
        List<Integer> list = new ArrayList<>();
        for (ActTotalIncomeTotalSevBean.TotalSeven totalSeven : sevBean.data) {
            everydayIncome = Integer.parseInt(totalSeven.total);
            income += everydayIncome;
            list.add(everydayIncome);
        }
        // An empty data list leaves income at 0, so this branch is taken and Collections.max below
        // never sees an empty list.
        if (income == 0 || code.equals("1002")) {
            ll_totalincome_empty.setVisibility(View.VISIBLE);
            mLineChart.setVisibility(View.INVISIBLE);
        } else {
            ll_totalincome_empty.setVisibility(View.INVISIBLE);
            mLineChart.setVisibility(View.VISIBLE);
            int max = Collections.max(list);
            rightYAxis.setLabelCount(5);
            leftYAxis.setLabelCount(5);
            // The axis top is ten to the power of the digit count of the largest day. For example,
            // max 347 gives "347".length() of 3, so the top is 1000.0; max 1000 gives 4 digits, so
            // 10000.0.
            double length = Math.pow(10, (max + "").length());
            leftYAxis.setAxisMaxValue(Float.valueOf((length + "")));//设置图表中的最大值到坐标图的最上边
            rightYAxis.setAxisMaxValue(Float.valueOf((length + "")));
            setLineChartData(sevBean);
        }
    }

    private void setLineChartData(ActTotalIncomeTotalSevBean sevBean) {

        List<ActTotalIncomeTotalSevBean.TotalSeven> list = sevBean.data;
        Constants.print(LOG_TAG, "七天收益返回的集合长度:", list.size() + "");
        // Reverses sevBean.data in place, so the bean itself ends up in the new order.
        Collections.reverse(list);//集合进行倒序

        for (ActTotalIncomeTotalSevBean.TotalSeven seven : list) {
            Log.i("倒叙之后的list的天数:", seven.day);
        }

        // Publishes the reversed list through a static field that other code can read.
        Constants.totalSevenList = list;//接收倒序以后的集合

        ArrayList<Entry> e1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ActTotalIncomeTotalSevBean.TotalSeven data = list.get(i);
            float total = Float.parseFloat(data.total);
            // Each entry's x value is its index in the reversed list, which keeps it aligned with
            // the label at the same index in days.
            e1.add(new Entry(total, i));
        }

        //创建LineDataSet对象，将el添加到LineDataSet中
        LineDataSet d1 = new LineDataSet(e1, "");
        d1.setLineWidth(2.5f);
        d1.setCircleColorHole(Color.parseColor("#de3a63"));
        d1.setCircleColor(Color.parseColor("#de3a63"));
        d1.setColor(Color.parseColor("#de3a63"));
        d1.setCircleSize(6f);
        d1.setHighLightColor(Color.parseColor("#00BFFF"));
        d1.setDrawValues(false);

        //添加到list<>中
        ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
        sets.add(d1);

        days = new ArrayList<>();
        for (int j = 0; j < list.size(); j++) {
            ActTotalIncomeTotalSevBean.TotalSeven lineData = list.get(j);
            days.add(lineData.day);
        }
        // This chart API takes string x labels plus data sets, pairing each label with the entry
        // whose x index matches.
        LineData cd = new LineData(days, sets);
        mLineChart.setData(cd);
        mLineChart.invalidate();

    }


    private void personalIncome() {
        GetParamsUtill paramsUtill = new GetParamsUtill(Constants.PERSONNAL_INCOME_URL);
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("token", checLogin().getToken());
        // The response comes back to onReceive with the action PERSONAL_INCOME_ACTION.
        networkUtill.personalIncome_2(paramsUtill.getParams(), this);
        Constants.print(LOG_TAG, "获得个人收益url", paramsUtill.getApandParams());
    }

    private void total() {
        GetParamsUtill paramsUtill = new GetParamsUtill(Constants.TOTAL_URL);
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("token", checLogin().getToken());
        // The current page goes in as a string; onLoadMore has already advanced it for follow-up
        // requests.
        paramsUtill.add("page", page + "");
        networkUtill.total_2(paramsUtill.getParams(), this);
        Constants.print(LOG_TAG, "获得累计收益url", paramsUtill.getApandParams());
    }

    private void totalseven() {
        // No URL is passed here, unlike the other two requests; the log line adds TOTAL_7_URL
        // itself.
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", checLogin().getUid());
        paramsUtill.add("token", checLogin().getToken());
        networkUtill.totalseven_2(paramsUtill.getParams(), this);
        Constants.print("七天收益的路径", "totalseven url-->", Constants.TOTAL_7_URL + paramsUtill.getApandParams());
    }

    private void stoprefresh() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        // Every response, success or error code, first ends the list's loading state and the
        // progress and loading views before being routed.
        stoprefresh();
        stopProgressDialog();
        loadingSuccess();
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.TOTAL_ACTION) {
            //累计收益列表
            if (data != null) {
                dealWithTotalResult(code, msg, data);
            } else {
                // No data for the first page means the user has no income records: an empty
                // adapter is shown and load-more is disabled.
                if (code.equals("1002") && page == 1) {
                    Constants.print(LOG_TAG, "1002的数据走到了这里", "-->");
                    mlist = new ArrayList<>();
                    TotalData totalData = new TotalData();
                    totalData.setDay("");
                    totalData.setTime("");
                    totalData.setTotal("");
                    adapter.setData(mlist);
                    mListView.setAdapter(adapter);
                    mListView.setPullLoadEnable(false);
                } else {
                    // A page after the first that returns no data ends paging and tells the user
                    // there is no more data.
                    mListView.setPullLoadEnable(false);
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else if (action == NetWorkUtill.TOTAL_SEVEN_ACTION) {
            //七天收益
            if (data != null) {
                dealWithTotalSevenResult(code, msg, data);
            }
        } else if (action == NetWorkUtill.PERSONAL_INCOME_ACTION) {
            //个人总收益
            if (data != null) {
                dealWithPersonIncome(code, msg, data.toString());
            }
        }
    }

    @Override
    public void onFile(int action, Object data) {
        stopProgressDialog();
        stoprefresh();
        // Rolling back page means the next load-more asks for the same page again instead of
        // skipping it.
        if (action == NetWorkUtill.TOTAL_ACTION && page > 1) {
            page -= 1;
        }
        loadingErro();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the loading view after an error restarts all three requests.
            case R.id.act_totalincome_loading:
                startLoading();
                initData();
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadingViewClick() {
        startLoading();
        initData();
    }

    private void initLineChart() {
        // The marker view is shown when a point is tapped, since highlighting stays enabled while
        // zoom and drag are turned off.
        MyMarkView mv = new MyMarkView(UIUtils.getContext(), R.layout.custom_mark_view);
        mLineChart.setPinchZoom(false); //禁止双指缩放
        mLineChart.setDescription(""); //不显示图表描述
        mLineChart.setNoDataText("数据正在加载中。。。。");
        mLineChart.setDrawGridBackground(false);
        mLineChart.setHighlightEnabled(true);//设置可点击
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setScaleEnabled(false);//设置不可缩放
        mLineChart.setDragEnabled(false);//设置不可拖动
        mLineChart.animateXY(1500, 1500);//设置动画时间
        mLineChart.setDoubleTapToZoomEnabled(false);//设置不可双击放大
        mLineChart.setMarkerView(mv);
        /*x轴*/
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴位置
        xAxis.setDrawGridLines(false);//不绘制x轴网格线
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(0xFFFFFFFF);
        xAxis.setAxisLineWidth(2f);//设置x轴宽度
        xAxis.setAxisLineColor(Color.parseColor("#595963"));//设置x轴颜色
        xAxis.setSpaceBetweenLabels(0);
        /*y轴*/
        rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setValueFormatter(new LargeValueFormatter());
        rightYAxis.setTextColor(Color.parseColor("#595963"));
        rightYAxis.setAxisLineWidth(2f);
        rightYAxis.setAxisLineColor(Color.parseColor("#595963"));
        leftYAxis = mLineChart.getAxisLeft();
        leftYAxis.setValueFormatter(new LargeValueFormatter());
        leftYAxis.setTextColor(Color.parseColor("#595963"));
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setAxisLineWidth(2f);
        leftYAxis.setAxisLineColor(Color.parseColor("#595963"));
    }
}
