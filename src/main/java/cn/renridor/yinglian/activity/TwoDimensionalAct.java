/*
 * Shows the signed-in user's QR code, fetched from the server, together with their name and
 * avatar, and lets the user save a snapshot of that card to the gallery. onCreate runs initArgs,
 * initView and getData in that order. getData's success callback writes to the imageView that
 * initView looks up. The server reply is either JSON with code "0" or "1", shown as a toast, or
 * raw bytes decoded into the QR image. The save button goes through onClick to getBitmapFromView,
 * which renders bitmapLayout, writes it to a file, registers it with MediaStore and asks the media
 * scanner to index it.
 */
package cn.renridor.yinglian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.base.BaseActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.network.NetWorkUtill1_6;
import cn.renridor.yinglian.utils.FileUtils;
import cn.renridor.yinglian.widget.RoundImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述: 赢联二维码界面
 */
public class TwoDimensionalAct extends BaseActivity {

    private ImageView imageView;                //二维码
    private NetWorkUtill1_6 netWorkUtill1_6;
    private TextView nameTv;                    //用户名
    private RoundImageView txImageView;         //头像
    private LinearLayout bitmapLayout;

    /**
     * Set to true only by the delayed handler in getBitmapFromView, after the file has been
     * written and inserted into MediaStore.
     */
    private boolean isSaved = false;

    /**
     * Posts the login uid and token and shows a progress dialog from onStart until either callback
     * closes it. The reply is first tried as JSON, and any body that fails to parse is treated as
     * image bytes.
     */
    public void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("uid", checLogin().getUid());
        requestParams.put("token", checLogin().getToken());

        AsyncHttpClient client = new AsyncHttpClient();
        // 1000 * 100 ms gives a 100 second timeout.
        client.setTimeout(1000 * 100);
        client.post(Constants1_6.GET_TWO_DIMENSIONAL_PIC_URL, requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                startProgressDialog();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                stopProgressDialog();
                showToast("网络不好，请检查网络链接！");
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                stopProgressDialog();
                Constants.print(LOG_TAG, "获得二维码返回结果", new String(bytes));
                // These defaults send non-JSON bodies to the image branch: PNG bytes make the JSON
                // parse throw, code stays "-1", and the bytes get decoded.
                String code = "-1";
                String msg = "";
                try {
                    String s = new String(bytes);
                    // code is assigned before msg is read, so a JSON body that has "code" but no
                    // "msg" still takes the toast branch with an empty message.
                    code = new JSONObject(s).getString("code");
                    msg = new JSONObject(s).getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //返回的不是错误信息时，按图片数据解析
                if (code.equals("0") || code.equals("1")) {
                    showToast(msg);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void initArgs() {
        super.initArgs();
        netWorkUtill1_6 = new NetWorkUtill1_6();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the other init calls so that the logging in getData uses this tag.
        LOG_TAG = "TwoDimensionalAct";
        this.setContentView(R.layout.act_two_dimensional);
        // initView must run before getData, because the HTTP callback writes into imageView.
        initArgs();
        initView();
        getData();
    }

    /**
     * Captures bitmapLayout as it is drawn, with the QR code, name and avatar, and saves it under
     * the name userName + "的赢联名片" through FileUtils, which returns the file path.
     */
    public void getBitmapFromView() {
        // The cache has to be enabled and built before getDrawingCache returns a rendering of the
        // layout.
        bitmapLayout.setDrawingCacheEnabled(true);
        bitmapLayout.buildDrawingCache();
        Bitmap bitmap = bitmapLayout.getDrawingCache();
        // The dialog opens after the capture and stays open until either the failure branch or the
        // delayed handler closes it.
        startProgressDialog();
        String path = new FileUtils().saveBitmap(bitmap, checLogin().getUserName() + "的赢联名片");
        try {
            // On a FileNotFoundException the dialog closes, the user is told the save failed, and
            // no scan broadcast or success toast follows.
            MediaStore.Images.Media.insertImage(getContentResolver(), path, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            stopProgressDialog();
            showToast("图片保存失败");
            return;
        }
        Constants.print(LOG_TAG, "图片保存的绝对路劲：", path);
        //发送广播更新图库
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        // After a 500 ms delay the dialog closes and isSaved is set, once the save above has
        // succeeded.
        loading(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                stopProgressDialog();
                isSaved = true;
                showToast("成功，图片保存至【赢联名片】");
            }
        }, 500);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle("赢联二维码");
        nameTv = (TextView) findViewById(R.id.act_two_dimensional_userName);
        // The name is filled in only when checLogin() returns non-null.
        if (checLogin() != null)
            nameTv.setText(checLogin().getUserName());
        txImageView = (RoundImageView) findViewById(R.id.act_two_dimensional_txPic);
        bitmapLayout = (LinearLayout) findViewById(R.id.act_two_dimensional_bitmapLayout);
        imageView = (ImageView) findViewById(R.id.act_two_dimensional_pic);

        findViewById(R.id.act_two_dimensional_saveBtn).setOnClickListener(this);

        // The avatar is loaded into a throwaway ImageView, and only onLoadingComplete copies the
        // bitmap into txImageView. A failed or cancelled load leaves the avatar view as it was.
        ImageLoader.getInstance().displayImage(checLogin().getTx_url(), new ImageView(this), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                txImageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The back view closes the screen and the save button triggers the capture. Other ids get
        // only the base class handling.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.act_two_dimensional_saveBtn:
                getBitmapFromView();
                break;
        }
    }
}
