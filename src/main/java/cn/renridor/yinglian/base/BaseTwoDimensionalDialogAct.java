/*
 * Extends BaseSoundAct with a flow that counts invite-task actions and, at certain counts, opens a
 * blurred dialog for saving the user's QR business card. isShowInviteTaskDialog raises the stored
 * count and may open the dialog, which fetches the QR image over HTTP and loads the avatar. The
 * save button snapshots the card layout to a file, adds it to the gallery and sets a stored flag.
 * Once that flag is set, later counts no longer open the dialog. The count and the flag live in
 * the SettingBean read by getSetting and written by saveSetting.
 */
package cn.renridor.yinglian.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.constants.Constants1_6;
import cn.renridor.yinglian.dialog.MyBlurDialogFragment;
import cn.renridor.yinglian.domain.SettingBean;
import cn.renridor.yinglian.network.GetParamsUtill;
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
 * 二维码对话框
 *
 */
public class BaseTwoDimensionalDialogAct extends BaseSoundAct {

    /**
     * 判断是邀请任务还是邀请好友
     * <p/>
     * 如果邀请任务的count是0,然后加1,并保存 邀请好友的弹窗就是3,5,10,15
     */

    public boolean isShowInviteTaskDialog(String islookwx) {
        // Only the value "1" counts as an invite task, and a null argument throws here because
        // equals is called on it. Any other value returns false without touching the count.
        if (islookwx.equals("1")) {
            //邀请任务
            doInviteTaskCountAdd();
            // The count is read after the increment, so the first call that can match is the
            // third: a stored 2 becomes 3 and matches.
            int count = getSetting().getDoInviteTaskCountInt();
            // The dialog appears only at counts 3, 5, 10 and 15, and only while the saved-picture
            // flag is false. From 16 on nothing matches, so the prompt stops even if the card was
            // never saved.
            if ((count == 3 || count == 5 || count == 10 || count == 15) && !getSetting().getIsDowLoadTwoDimensionalPicBoolean()) {
                showSaveTwoDimensionalPicDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * 邀请任务的次数加1
     */
    public void doInviteTaskCountAdd() {
        // This is a read-modify-write of the stored setting. The count is kept as text, so it is
        // read through the Int getter, incremented and written back as a string: "4" becomes "5".
        SettingBean bean = getSetting();
        int count = bean.getDoInviteTaskCountInt() + 1;
        bean.setDoInviteTaskCount(count + "");
        saveSetting(bean);
    }

    /**
     * 显示保存二维码名片的对话框
     */
    private void showSaveTwoDimensionalPicDialog() {
        final GetParamsUtill utill = new GetParamsUtill();
        final View v = LayoutInflater.from(BaseTwoDimensionalDialogAct.this).inflate(R.layout.two_dimensional_view, null, false);
        final MyBlurDialogFragment fragment = new MyBlurDialogFragment();

        // The blur settings go into the fragment's arguments under fixed keys, a radius of 15 and
        // a down-scale factor of 5.0, and are set before the fragment is shown.
        Bundle args = new Bundle();
        args.putInt("bundle_key_blur_radius", 15);
        args.putFloat("bundle_key_down_scale_factor", 5.0F);
        fragment.setArguments(args);
        fragment.setCancelable(true);
        fragment.debug(false);
        fragment.setContentView(v);

        fragment.show(getFragmentManager(), "blur_sample");

        // Listeners are wired after show. They go on the same inflated view objects that were
        // passed to setContentView.
        v.findViewById(R.id.act_two_dimensional_closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });

        ImageView imageView = (ImageView) v.findViewById(R.id.act_two_dimensional_pic);
        // The QR image is fetched asynchronously and fills imageView only when the request
        // succeeds and the body decodes as a bitmap.
        getData(imageView);

        final View bitmapLayout = (LinearLayout) v.findViewById(R.id.act_two_dimensional_bitmapLayout);
        TextView userNameTv = (TextView) v.findViewById(R.id.act_two_dimensional_userName);
        // The name and avatar are filled only for a logged-in user; otherwise the views keep what
        // the layout gives them.
        if (checLogin() != null) {
            userNameTv.setText(checLogin().getUserName());
        }
        final RoundImageView txImageView = (RoundImageView) v.findViewById(R.id.act_two_dimensional_txPic);
        if (checLogin() != null) {
            // The image loader targets a throwaway ImageView. The bitmap reaches the round avatar
            // view only through onLoadingComplete, so a failed or cancelled load leaves the avatar
            // as it was.
            ImageLoader.getInstance().displayImage(checLogin().getTx_url(), new ImageView(BaseTwoDimensionalDialogAct.this), new ImageLoadingListener() {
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

        v.findViewById(R.id.act_two_dimensional_saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving snapshots bitmapLayout, not the whole dialog, so only that part of the
                // card ends up in the saved picture.
                getBitmapFromView(fragment, bitmapLayout);
            }
        });
    }

    /**
     * 获取二维码
     */
    private void getData(final ImageView iv) {
        // With no logged-in user no request is made and the QR view keeps its layout content.
        if (checLogin() != null) {
            RequestParams params = new RequestParams();
            params.put("uid", checLogin().getUid());
            params.put("token", checLogin().getToken());

            AsyncHttpClient client = new AsyncHttpClient();
            // AsyncHttpClient timeouts are in milliseconds, so this allows 100 seconds. On a
            // timeout or any other failure, onFailure hides the progress dialog and shows a toast.
            client.setTimeout(100000);
            client.post(Constants1_6.GET_TWO_DIMENSIONAL_PIC_URL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    startProgressDialog();

                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    stopProgressDialog();
                    showToast("超时了哦~");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    loading(new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    stopProgressDialog();
                                }
                            }
                            , 1000);
                    stopProgressDialog();
                    Constants.print(LOG_TAG, "获得二维码返回结果", new String(responseBody));
                    // The body is either a JSON reply or raw image bytes. code starts as "-1", so
                    // when JSON parsing throws, as it does for image bytes, the else branch below
                    // decodes the body as a bitmap.
                    String code = "-1";
                    String msg = "";
                    try {
                        String str = new String(responseBody);
                        code = new JSONObject(str).getString("code");
                        msg = new JSONObject(str).getString("msg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Codes "0" and "1" are shown as a toast message. Any other code, even from a
                    // parsed JSON body, goes to bitmap decoding, where decodeByteArray returns
                    // null for data that is not an image.
                    if (code.equals("0") || code.equals("1")) {
                        showToast(msg);
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                        iv.setImageBitmap(bitmap);
                    }

                }
            });
        }
    }

    /**
     * 保存截图
     *
     * @param bitmapLayout 需要截屏的布局
     */

    private void getBitmapFromView(final MyBlurDialogFragment dialog, View bitmapLayout) {
        // Enabling and building the drawing cache renders the layout as currently laid out into a
        // bitmap, which getDrawingCache then returns.
        bitmapLayout.setDrawingCacheEnabled(true);
        bitmapLayout.buildDrawingCache();
        final Bitmap dlg_bitmap = bitmapLayout.getDrawingCache();
        startProgressDialog();


        FileUtils fileUtils = new FileUtils();
        // The file name is built from the user's name, so this requires checLogin() to return a
        // user. The returned path feeds both the media-store insert and the scan broadcast.
        String path = fileUtils.saveBitmap(dlg_bitmap, checLogin().getUserName() + "的赢联名片");

        //收到系统相册刷新,让下面的图片可以在跳过去的相册里面看见.
        try {
            // This copies the saved file into the media store so the gallery can list it. On a
            // FileNotFoundException the dialog closes, the user is told the save failed, and no
            // scan or success flow follows.
            MediaStore.Images.Media.insertImage(getContentResolver(), path, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            stopProgressDialog();
            showToast("图片保存失败");
            return;
        }
        Constants.print(LOG_TAG, "图片保存的绝对路劲：", path);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

        SettingBean settingBean = getSetting();
        // Setting this flag to "1" stops isShowInviteTaskDialog from opening the dialog again at
        // later counts.
        settingBean.setIsDowLoadTwoDimensionalPic("1");
        saveSetting(settingBean);
        // The progress dialog, the card dialog and the success toast are all handled in the
        // handler passed to loading with 500, not here.
        loading(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        stopProgressDialog();
                        dialog.dismiss();
                        showToast("成功，图片保存至【赢联名片】");
                    }
                }
                , 500);

    }
}
