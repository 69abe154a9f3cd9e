/*
 * Shows today's earnings: a total, a bar chart of eight three-hour slots and a list of individual
 * entries. initView builds the views and styles the chart, and initData checks the login before it
 * sends a request with the stored uid and token. The reply reaches onReceive, which passes it to
 * processTodayIncome. That method either shows the empty state with one placeholder row or parses
 * the JSON into the total, the chart and the list. The chart sits in a ListView header, so it
 * scrolls with the entries.
 */
package cn.renridor.yinglian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.LoginActivity;
import cn.renridor.yinglian.adapter.ActTodayIncomeEachTimeIncomeAdapter;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActTodayIncomeBean;
import cn.renridor.yinglian.domain.EachDay;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.UIUtils;
import cn.renridor.yinglian.widget.numer_layout.MyNumerLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TodayIncomeFragment extends BasicFragment {
    private static String TAG = "今日收益页面";
    /**
     * barchartRootview is inflated apart from view and becomes the list header, so it holds both
     * the chart and the empty-state layout.
     */
    View view, barchartRootview;
    private LinearLayout loadingview, ll_income_empty;
    private ListView mListview;
    private MyNumerLayout totalNum;
    private ActTodayIncomeEachTimeIncomeAdapter adapter;
    private String uid, token;
    private Gson gson;
    /**
     * These are the X-axis labels; value i of the server's list is drawn above mHours[i].
     */
    private String[] mHours = new String[]{
            "0-3", "3-6", "6-9", "9-12", "12-15", "15-18", "18-21", "21-24",
    };

    private BarChart mBarChart;
    private String LOG_TAG = "今日总收益";

    private YAxis leftAxis; //左侧Y轴
    private YAxis rightYAxis; //右侧Y轴
    private List emptyList = new ArrayList();


    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.act_myincome, null);
        initLoadingView(R.id.act_todayincome_loading, view);
        loadingview = (LinearLayout) view.findViewById(R.id.act_todayincome_loading);
        loadingview.setOnClickListener(this);
        initBarChartView();
        initViewId();
        gson = new Gson();
        initBarChart();
        return view;
    }

    private void initBarChartView() {
        barchartRootview = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.barchar_header, null);
        mBarChart = (BarChart) barchartRootview.findViewById(R.id.my_barchart);
    }

    private void initViewId() {
        ll_income_empty = (LinearLayout) barchartRootview.findViewById(R.id.ll_income_empty);
        mListview = (ListView) view.findViewById(R.id.act_todayincome_everytime_list);
        // The header is added here, before any adapter is set; the adapter is attached later in
        // setEachDayData.
        mListview.addHeaderView(barchartRootview);
        adapter = new ActTodayIncomeEachTimeIncomeAdapter(UIUtils.getContext());
        totalNum = (MyNumerLayout) view.findViewById(R.id.ll_todayincome_totalNum);
    }

    @Override
    public void initData() {
        // A null user means nobody is logged in, so the login screen opens and no request is sent.
        if (checLogin() == null) {
            startActivity(new Intent(UIUtils.getContext(), LoginActivity.class));
        } else {
            UserBean userBean = checLogin();
            uid = userBean.getUid();
            token = userBean.getToken();
            todayIncome();
        }
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
        // The progress dialog and loading view are cleared before the error check, so they are
        // dismissed whatever the result code is.
        stopProgressDialog();
        loadingSuccess();
        checkErrorCode(code, msg);
        switch (action) {
            case NetWorkUtill.TODAY_INCOME_ACTION:
                processTodayIncome(code, msg, String.valueOf(data));
                break;
        }
    }

    @Override
    public void onFile(int action, Object data) {
        loadingErro();
        stopProgressDialog();
    }

    @Override
    public void onLoadingViewClick() {
        startLoading();
        // Retrying re-runs the login check as well as the request.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_todayincome_loading:
                startLoading();
                initData();
                break;
        }
    }


    private void initBarChart() {
        mBarChart.setDescription("");    // 设置描述
        // Values are printed on the bars only while the entry count stays below 60, so all eight
        // bars show their values.
        mBarChart.setMaxVisibleValueCount(60);
        mBarChart.setPinchZoom(false);    //若设置为true，则图表在x轴和y轴上的缩放是关联的。默认返回false
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawGridBackground(false);
        // Scaling, double-tap zoom and dragging are all switched off, which keeps the chart fixed
        // and leaves vertical swipes to the ListView.
        mBarChart.setScaleEnabled(false);
        mBarChart.setDoubleTapToZoomEnabled(false);
        mBarChart.setDragEnabled(false);
        mBarChart.animateY(2000);
        mBarChart.setNoDataText("数据正在加载中。。。。");

        // 不显示图例
        Legend l = mBarChart.getLegend();
        l.setEnabled(false);
        //X轴 显示位置默认是显示在上面的
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置它显示在底部
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(Color.parseColor("#595963"));//刻度字体样式
        // A spacing of 0 lets all eight slot labels be drawn instead of every other one being
        // skipped.
        xAxis.setSpaceBetweenLabels(0);  //设置标签间隔
        xAxis.setAxisLineWidth(2);
        xAxis.setAxisLineColor(Color.parseColor("#595963"));//轴的线的样式

        leftAxis = mBarChart.getAxisLeft();// 得到左边的Y轴
        // LargeValueFormatter shortens large tick values, for example 1000 to 1k.
        leftAxis.setValueFormatter(new LargeValueFormatter());
        leftAxis.setDrawGridLines(true);
        leftAxis.setTextColor(Color.parseColor("#595963"));
        leftAxis.setAxisLineWidth(2);
        leftAxis.setAxisLineColor(Color.parseColor("#595963"));

        rightYAxis = mBarChart.getAxisRight();
        rightYAxis.setValueFormatter(new LargeValueFormatter());
        rightYAxis.setTextColor(Color.parseColor("#595963"));
        rightYAxis.setAxisLineWidth(2);
        rightYAxis.setAxisLineColor(Color.parseColor("#595963"));
    }

    /**
     * 网络请求
     */
    private void todayIncome() {
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", uid);
        paramsUtill.add("token", token);
        // The listener is this fragment, and the reply arrives in onReceive with
        // TODAY_INCOME_ACTION.
        networkUtill.todayIncome_2(paramsUtill.getParams(), this);
        Constants.print("今日收益", "todayincome url->", Constants.TODAY_INCOME_URL);
    }


    /**
     * //处理返回的数据
     *
     * @param code
     * @param msg
     * @param result
     */
    private void processTodayIncome(String code, String msg, String result) {
        Constants.print(TAG, "今日总收益返回的结果", result);
        // The code must not be null; any value other than "0" is treated as no data.
        if (!code.equals("0")) {
            //重新设置
            ll_income_empty.setVisibility(View.VISIBLE);
            mBarChart.setVisibility(View.GONE);
            List<EachDay> eachDayList = new ArrayList<>();
            // One zero placeholder row is listed so the list is not empty in the no-data state.
            EachDay eachDay = new EachDay(0, null, null);
            eachDayList.add(eachDay);
            setEachDayData(eachDayList);
        } else {
            // INVISIBLE hides the empty-state layout but still keeps its space in the header.
            ll_income_empty.setVisibility(View.INVISIBLE);
            mBarChart.setVisibility(View.VISIBLE);
            try {
                //解析
                ActTodayIncomeBean todayIncomeBean = gson.fromJson(result, ActTodayIncomeBean.class);
                //总收益
                totalNum.refreshNumer(todayIncomeBean.data.total);

                List<Integer> charList = todayIncomeBean.data.list; //显示条形图的数据
                List<EachDay> eachDayList = todayIncomeBean.data.arr;  //每天收益
                // Reverses the entry list in place, so the rows are listed in the opposite order
                // from the server's.
                Collections.reverse(eachDayList);
                //取最大值
                int max = Collections.max(charList);
                rightYAxis.setLabelCount(5);
                leftAxis.setLabelCount(5);
                // The axis top is 10 raised to the digit count of the largest value: a max of 345
                // has 3 digits, so the top is 1000, and a max of 1000 gives 10000.
                double maxx = Math.pow(10, ("" + max).length());
                // maxx + "" gives text such as 1000.0, which Float.valueOf reads back as a float.
                leftAxis.setAxisMaxValue(Float.valueOf(maxx + ""));
                rightYAxis.setAxisMaxValue(Float.valueOf(maxx + ""));
                //设置显示条形图
                setBarChartData(charList);
                //设置数据
                setEachDayData(eachDayList);
            } catch (Exception e) {
                // Any failure while parsing or building the views is only logged, and the chart
                // stays visible with its earlier data.
                e.printStackTrace();
                Log.e(TAG, "今日收益解析异常");
            }
        }
    }

    //设置数据
    private void setEachDayData(List<EachDay> eachDayList) {
        adapter.setData(eachDayList);
        // The adapter is set again on each reply, which resets the list to the new data.
        mListview.setAdapter(adapter);
    }

    private void setBarChartData(List<Integer> data) {
        //X轴的标签
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < mHours.length; i++) {
            xValues.add(mHours[i]);
        }
        //Y轴的数据
        ArrayList<BarEntry> yValues = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Each value becomes a bar at x index i, matching its label in mHours.
            yValues.add(new BarEntry(data.get(i), i));
        }

        // y轴的数据集合
        BarDataSet barDataSet = new BarDataSet(yValues, "heihei");
        barDataSet.setBarSpacePercent(35f);//柱子间距
        barDataSet.setColor(Color.parseColor("#de3a63"));

        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet); // add the datasets

        // create a data object with the datasets
        BarData data_new = new BarData(xValues, barDataSets);
        data_new.setValueFormatter(new LargeValueFormatter());
        data_new.setValueTextSize(8f);//显示的字体大小
        data_new.setValueTextColor(Color.WHITE);//显示的字体颜色
        // set data
        mBarChart.setData(data_new);
        // Redraws the chart with the new data.
        mBarChart.invalidate();
    }

}
