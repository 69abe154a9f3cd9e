/*
 * Polls the server once a minute while the service is started. Each tick reads the stored user
 * from SharePrefUitl and posts its uid and token to Constants.FLASH_INCOME_URL. On success, the
 * response text is passed to a Handler inside a Message bundle under "result". onStart replaces
 * any running Timer and onDestroy cancels it, so polling lasts only between those calls.
 */
package cn.renridor.yinglian.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.utils.SharePrefUitl;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainPageService extends Service {
    private Timer timer;
    /**
     * Created during construction on the main thread, so it binds to the main looper and
     * handleMessage runs there rather than on the Timer thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            Bundle bundle=msg.getData();
            String result=bundle.getString("result");
            System.out.println("is okey");
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        // Cancelling the old Timer first keeps repeated starts from stacking several polling
        // loops.
        if(timer!=null){
            timer.cancel();
        }
        timer=new Timer();
        // The first run comes after 1 second and then every 60 seconds, on the Timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                HttpUtils httpUtils=new HttpUtils();
                RequestParams requestParams=new RequestParams();
                List<NameValuePair> list=new ArrayList<NameValuePair>();
                // The body is the stored user's uid and token; with no stored user nothing is sent.
                UserBean user=SharePrefUitl.getInstance(getApplicationContext()).getUserFromLocal();
                if(user==null){
                    return;
                }
                list.add(new BasicNameValuePair("uid",user.getUid()));
                list.add(new BasicNameValuePair("token",user.getToken()));
                requestParams.addBodyParameter(list);
                httpUtils.send(HttpRequest.HttpMethod.POST,Constants.FLASH_INCOME_URL,requestParams,new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        System.out.println("错误异常："+msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        android.os.Message msg=android.os.Message.obtain();
                        Bundle bundle=new Bundle();
                        bundle.putString("result",responseInfo.result);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                });

            }
        }, 1000, 60000);
    }

    @Override
    public void onDestroy() {
        timer.cancel();
    }
}
