/*
 * Shows the balance earnings page in a WebView and links its JavaScript to the app through a
 * bridge named jsToAndroid. The page can call readData, which hands the request to the main-thread
 * handler; the handler reads a stored preference value and passes it to a page callback. The page
 * can also call requsetServer, which starts a network request; the reply reaches onReveive and
 * goes back to the page callback named in the request. A load failure shows the error view, and
 * clicking it reloads the page.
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
import cn.renridor.yinglian.utils.UIUtils;

import com.umeng.analytics.MobclickAgent;

//我的余额的收益
public class MyBalanceFragment extends BasicFragment implements MyJsReceiveDataListener {
    private WebView webView;
    public View view;

    private LinearLayout loadingview;
    private String LOG_TAG = "MyBalanceFragment";

    /**
     * Built on the thread that creates the fragment, so bridge calls, which WebView runs off the
     * UI thread, are passed here before webView is touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            Constants.print(LOG_TAG, "-------------readdata from js-----------", data);
            JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
            // The value stored under storeName is escaped and passed to
            // registerCallbacks[handleName]; if nothing is stored, escapeJs returns null and the
            // string concatenation inserts the text null.
            webView.loadUrl("javascript:registerCallbacks['" + bean.data.handleName + "']('" + escapeJs(sharePrefUitl.getStringData(bean.data.storeName, null)) + "')");
        }
    };


    @Override
    public void initData() {
    }

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.act_fragment_webview, null);
        webView = (WebView) view.findViewById(R.id.fragment_webview);
        initLoadingView(R.id.act_fragment_webview_loadingView, view);
        loadingview = (LinearLayout) view.findViewById(R.id.act_fragment_webview_loadingView);
        loadingview.setOnClickListener(this);
        initWebViewArgs();
        initWebViewMethods();
        webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
        webView.setOnTouchListener(new View.OnTouchListener() {//触摸事件监听
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)//按下时
                {
                    // Each press moves the scroll down one pixel and back, so the position is
                    // unchanged.
                    webView.scrollTo(webView.getScrollX(), webView.getScrollY() + 1);//向下滚动一像素
                    webView.scrollTo(webView.getScrollX(), webView.getScrollY() - 1);//向上滚动一像素
                }
                // Returning false leaves the touch to the WebView's own scrolling and click
                // handling.
                return false;
            }
        });
        return view;
    }

    private void initWebViewMethods() {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void readData(String data) {
                // The bridge thread must not touch webView, so the raw JSON is posted to the
                // handler rather than handled here.
                Message msg = Message.obtain();
                msg.obj = data;
                handler.sendMessage(msg);
            }

            @JavascriptInterface
            public void requsetServer(String data) {
                JsToAndroidData bean = GsonUtill.getObejctFromJSON(data, JsToAndroidData.class);
                // Only the MyBalance request is acted on; any other handleName is ignored without
                // a reply.
                if (bean.data.handleName.equals("MyBalance")) {
                    myBalance(bean.data);
                }
            }
        }, "jsToAndroid");
    }

    /**
     * 初始化WebView的参数
     */
    private void initWebViewArgs() {
        webView.setWebChromeClient(new MyWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public void onReceive(int action, String code, String msg, Object data) {

    }

    @Override
    public void onReveive(int action, String code, String msg, Object data, String handleName) {
        // The stored-value path does not use this callback; requests from myBalance report here,
        // with the handleName given to the network call.
        loadingSuccess();
        checkErrorCode(code, msg);
        switch (action) {
            case NetWorkUtill.MY_BALANCE_ACTION:
                Constants.print(LOG_TAG, handleName + "   服务器返回的结果：", data.toString());
                // The reply text is escaped and returned to the page callback whose name came from
                // the original JS request.
                webView.loadUrl("javascript:registerCallbacks['" + handleName + "']('" + escapeJs(data.toString()) + "')");
                break;
        }
    }

    @Override
    public void onFile(int action, Object data) {
        // On a failed request the error view is shown; clicking it reloads the whole page.
        loadingErro();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_fragment_webview_loadingView:
                startLoading();
                webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
                break;
        }
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        startLoading();
        webView.loadUrl(Constants.BASE_HTML + "profit_myBalance.html");
    }


    private void myBalance(JsToAndroidData.JsData data) {
        // Sends analytics event 6_4 to MobclickAgent each time the page asks for the balance.
        MobclickAgent.onEvent(UIUtils.getContext(), "6_4");
        GetParamsUtill paramsUtill = new GetParamsUtill();
        paramsUtill.add("uid", data.uid);
        paramsUtill.add("token", data.token);
        paramsUtill.add("page", data.page);
        // handleName travels with the request so onReveive can call the matching page callback.
        networkUtill.myBalance(paramsUtill.getParams(), this, data.handleName);
    }

    // 转义后放入单引号的JS字符串字面量中
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again: it's becomes it\'s, and a\b becomes a\\b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

}
