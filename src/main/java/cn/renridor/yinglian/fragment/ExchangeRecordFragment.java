/*
 * Hosts a local web page that lists the user's exchange records and links it to native code
 * through a JavaScript object named jsToAndroid. readData hands a JSON request to the UI thread,
 * where the handler reads a stored preference value and passes it to the page's registerCallbacks
 * entry. requsetServer starts a network request for records, and the reply comes back in
 * onReveive, which also passes it to a named page callback. escapeJsString encodes each value so
 * it can sit inside a single-quoted JavaScript string in the javascript: URLs. Loading-view state
 * and error dialogs come from BasicFragment.
 */
package cn.renridor.yinglian.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.JsToAndroidData;
import cn.renridor.yinglian.listener.MyJsReceiveDataListener;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.network.NetWorkUtill;
import cn.renridor.yinglian.utils.GsonUtill;

public class ExchangeRecordFragment extends BasicFragment implements MyJsReceiveDataListener {

    /**
     * Hides the inherited view field; both end up referring to the same layout, because
     * onCreateView stores what initView returns.
     */
    View view;
    private LinearLayout loadingview;
    private WebView webView;
    private String LOG_TAG = "ExchangeRecordFragment";

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.act_fragment_webview, null);
        webView = (WebView) view.findViewById(R.id.fragment_webview);
        initLoadingView(R.id.act_fragment_webview_loadingView, view);
        loadingview = (LinearLayout) view.findViewById(R.id.act_fragment_webview_loadingView);
        loadingview.setOnClickListener(this);
        initWebViewArgs();
        initWebViewMethods();
        webView.loadUrl(Constants.BASE_HTML + "profit_exchangeList.html");
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down the page is scrolled one pixel down and back, so its position
                // doesn't change. Returning false lets WebView handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    webView.scrollTo(webView.getScrollX(), webView.getScrollY() + 1);
                    webView.scrollTo(webView.getScrollX(), webView.getScrollY() - 1);
                }
                return false;
            }
        });
        return view;
    }

    //初始化webview的一些属性
    private void initWebViewArgs() {
        // Page alerts become native dialogs through BasicFragment's chrome client.
        webView.setWebChromeClient(new BasicFragment.MyWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setSupportZoom(false);//禁止缩放
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

    }

    //提供给js调用的方法类
    private void initWebViewMethods() {
        // WebView calls these methods on a background thread, not the UI thread. That is why
        // readData hands its data to the handler before touching the WebView.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void readData(String data) {
                Message msg = Message.obtain();
                msg.obj = data;
                handler.sendMessage(msg);
            }

            @JavascriptInterface
            public void requsetServer(String data) {
                // Only the handle name "getUserRecode" is served; any other request is ignored.
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                if (bean.data.handleName.equals("getUserRecode")) {
                    getUserRecode(bean.data);
                }
            }
        }, "jsToAndroid");
    }

    //接受js的handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            Constants.print(LOG_TAG, "-------------readdata from js-----------", data);
            //反序列化js传来的数据
            JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
            // Reads the stored string under storeName, with null as the default, and calls
            // registerCallbacks[handleName] with it. A null becomes the text "null" through
            // String.valueOf.
            webView.loadUrl("javascript:registerCallbacks['" + escapeJsString(bean.data.handleName) + "']('" + escapeJsString(sharePrefUitl.getStringData(bean.data.storeName, null)) + "')");
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {
    }

    //访问网络回调
    @Override
    public void onReveive(int action, String code, String msg, Object data, String handleName) {
        loadingSuccess();
        checkErrorCode(code, msg);
        if (action == NetWorkUtill.GET_UER_RECORDER_ACTION) {
            webView.loadUrl("javascript:registerCallbacks['" + escapeJsString(handleName) + "']('" + escapeJsString(data.toString()) + "')");
            Constants.print(LOG_TAG, "服务器返回的数据", data.toString());
        }


    }

    //转义为js单引号字符串内容
    private static String escapeJsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //数据获取失败
    @Override
    public void onFile(int action, Object data) {
        loadingErro();

    }

    /**
     * Replaces the base onClick: a tap on the loading view restarts the spinner and reloads the
     * page, even while isLoading is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_fragment_webview_loadingView://加载view
                startLoading();
                webView.loadUrl(Constants.BASE_HTML + "profit_exchangeList.html");
                break;

        }

    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        startLoading();
        webView.loadUrl(Constants.BASE_HTML + "profit_exchangeList.html");
    }

    //获得兑换记录
    private void getUserRecode(JsToAndroidData.JsData data) {
        Constants.print(LOG_TAG, "用户兑换记录 ", data + "");
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("page", data.page);
        paramsUtill.add("type", "2");
        networkUtill.getUserRcorder(paramsUtill.getParams(), this, data.handleName);
        Constants.print(LOG_TAG, "获得兑换记录url" + Constants.GET_USER_RECORDER_URL + paramsUtill.getApandParams());

    }


}
