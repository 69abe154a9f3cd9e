/*
 * In-app prompt dialog that shows a title and message from intent extras and, on "open", routes to
 * one of three screens chosen by the "html" extra. Routing first checks login through checLogin().
 * Without a token it sends the user to LoginActivity, forwarding the html value, and closes.
 * onNewIntent lets a new launch update the message, title and target while the dialog is showing,
 * and empty values leave the earlier ones in place.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.utils.StringUtill;

/**
 * 应用内的提示窗口，跳转的界面需要登录
 */
public class AppInnerDialogAct extends BaseActivity {

    private TextView msgTv, titleTv;
    private Button cancelBtn, openBtn;
    private String msg = "没有任何推送消息";
    /**
     * Names the target screen: "DuiHuanJiLu", "JinRiShouYi" or "HongBaoZhuanZhang".
     */
    private String html = "";
    private String title = "提示";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_inner_dialog);
        initArgs();
        initView();
    }

    @Override
    public void initArgs() {
        super.initArgs();
        LOG_TAG = "AppInnerDialogAct";
        msg = getIntent().getStringExtra("msg");
        title = getIntent().getStringExtra("title");
        html = getIntent().getStringExtra("html");
    }

    @Override
    public void initView() {
        super.initView();
        msgTv = (TextView) findViewById(R.id.act_app_inner_dialog_msgTv);
        titleTv = (TextView) findViewById(R.id.act_app_inner_dialog_titleTv);
        msgTv.setText(msg);
        titleTv.setText(title);
        cancelBtn = (Button) findViewById(R.id.act_app_inner_dialog_cancel);
        openBtn = (Button) findViewById(R.id.act_app_inner_dialog_open);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goView();
            }
        });
    }

    /**
     * Sends item "4", which BasicFragmentActivity maps to page index 3, then closes the dialog.
     */
    public void goDuiHuanJiLu() {
        Intent intent = new Intent(AppInnerDialogAct.this, BasicFragmentActivity.class);
        intent.putExtra("item", "4");
        startActivity(intent);
        finish();
    }

    /**
     * Sends no item extra, so BasicFragmentActivity requests neither index 3 nor index 1.
     */
    public void goJinRiShouYi() {
        Intent intent = new Intent(AppInnerDialogAct.this, BasicFragmentActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens ExchangeRecordActivity directly, then closes the dialog.
     */
    public void goHongBaoZhuanZhang() {
        Intent intent = new Intent(AppInnerDialogAct.this, ExchangeRecordActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String intentHtml = intent.getStringExtra("html");
        String intentMsg = intent.getStringExtra("msg");
        String intentTitle = intent.getStringExtra("title");

        if (!StringUtill.isEmpty(intentMsg)) {
            msg = intentMsg;
            msgTv.setText(msg);
        }
        if (!StringUtill.isEmpty(intentTitle)) {
            // Only the view is updated; the title field keeps its old value.
            titleTv.setText(intentTitle);
        }
        if (!StringUtill.isEmpty(intentHtml)) {
            html = intentHtml;
        }

    }

    /**
     * Stops if isGologinView has already redirected to login. An empty html shows an error toast
     * and closes. A non-empty value matching none of the three names leaves the dialog open
     * without navigating.
     */
    public void goView() {
        if (!isGologinView()) {
            if (!StringUtill.isEmpty(html)) {
                if (html.equals("DuiHuanJiLu")) {
                    goDuiHuanJiLu();
                } else if (html.equals("JinRiShouYi")) {
                    goJinRiShouYi();
                } else if (html.equals("HongBaoZhuanZhang")) {
                    goHongBaoZhuanZhang();
                }
            } else {
                showToast("错误,无法跳转");
                finish();
            }
        }

    }

    /**
     * A null login object and a null token both count as logged out. In that case LoginActivity
     * gets tag "1" and the pending html target, the dialog finishes, and true is returned.
     */
    public boolean isGologinView() {
        boolean isGo = false;
        String token = checLogin() == null ? null : checLogin().getToken();
        if (token == null) {
            Intent intent = new Intent(AppInnerDialogAct.this, LoginActivity.class);
            intent.putExtra("tag", "1");
            intent.putExtra("html", html);
            startActivity(intent);
            isGo = true;
            finish();
        }
        return isGo;
    }

}
