/*
 * Handles broadcasts from the JPush SDK. Custom messages become a local notification whose tap
 * target is chosen from a JSON payload, tapped SDK notifications open MainActivity, and other
 * actions are only logged. onReceive stores the context and notification manager in fields before
 * it dispatches. The Intent builders read those fields and globalTitle, which showNotification
 * sets before calling getIntent. A custom message goes through onReceive, showNotification,
 * getIntent and onMyNotificationClick, then one of the four builders.
 */
package cn.renridor.yinglian.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.activity.AppInnerDialogAct;
import cn.renridor.yinglian.activity.CardDetailAct;
import cn.renridor.yinglian.activity.GoWxActivity;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.activity.MessageAct;
import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.utils.StringUtill;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**自定义接收器
 */
public class MyPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private NotificationManager nm;

    private Context context;


    @Override
    public void onReceive(Context context, Intent intent) {
        // The Intent builders below create their Intents from this field, so it must be set before
        // showNotification runs; nm must likewise be set before notify is called.
        this.context=context;
        nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            Constants.log_i("JPush","推送下来的自定义消息",bundle.getString(JPushInterface.EXTRA_MESSAGE));
            showNotification(context,bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            Intent i = new Intent(context, MainActivity.class);
            // All SDK extras are forwarded so MainActivity can read the notification's fields.
            // NEW_TASK is needed because a receiver's context is not an Activity, and CLEAR_TOP
            // reuses an existing MainActivity by clearing the screens above it.
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int and the connection flag as a boolean, so
            // they are read with matching getters; getString on them would return null. Every
            // other key is read as a String.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private String  globalTitle;
    //自定义通知
    public void showNotification(Context context,Bundle bundle){
        //1.get title
        String title=bundle.getString(JPushInterface.EXTRA_TITLE);
        // Kept in a field because the Intent builders pass it to the target screen as its title.
        globalTitle=title;
        //2.get content
        String content=bundle.getString(JPushInterface.EXTRA_MESSAGE);
        //3.get custom_content :related "page" and "c"
        String jsonStr=bundle.getString(JPushInterface.EXTRA_EXTRA);
        String alert=bundle.getString(JPushInterface.EXTRA_ALERT);

        String tip="EXTRA_TITLE:"+title+"\n"+
                "EXTRA_MESSAGE:"+content+"\n"+
                "EXTRA_EXTRA:"+jsonStr+"\n"+
                "EXTRA_ALERT"+alert;
        Constants.print("JPush", "推送过来的消息各个值", tip);

        long when=System.currentTimeMillis();

        // The vibration pattern alternates off and on durations in milliseconds, starting with a
        // delay. Auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder= new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notifi_icon)
                .setContentText(content)
                .setWhen(when)
                .setVibrate(new long[]{500l,1500l,1000l,2000l})
                .setContentTitle(title)
                .setAutoCancel(true)
                .setLights(1,1000,1000);
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        Notification notification=notificationBuilder.build();

        String cusjsonStr=null;
        try {
            // EXTRA_EXTRA is expected to hold a JSON object that contains a custom_content object.
            // On a JSONException, cusjsonStr stays null, getIntent returns null and the
            // notification is posted without a tap action.
            JSONObject jsonObject=new JSONObject(jsonStr);
            JSONObject CusObject=jsonObject.getJSONObject("custom_content");
            cusjsonStr=CusObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent=getIntent(cusjsonStr);

        if(intent!=null){
            // A random request code in 0..49999 keeps each PendingIntent separate, so one
            // notification's extras do not overwrite another's. FLAG_UPDATE_CURRENT only matters
            // when two codes collide.
            PendingIntent pendingIntent=PendingIntent.getActivity(context,new Random().nextInt(50000),intent,PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent=pendingIntent;
        }

        // A random id gives each message its own notification instead of replacing the previous
        // one, unless two ids happen to match.
        nm.notify(new Random().nextInt(50000),notification);

    }

    public Intent getIntent(String jsonStr){
            if(jsonStr!=null){
                return onMyNotificationClick(jsonStr);
            }
            return null;
    }

    /** 跳转到对应页面*/
    public Intent onMyNotificationClick(String contentStr){
        //contentStr是customcontent对应的value对应的String类型
        int type=-1;//返回1表示跳转到消息界面
        String page="";
        int id=-1;
        int cardCat=0;
        String msg="";

        JSONObject jso = null;
        // The expected shape is {"t":type,"c":msg,"b":[{"p":page,"c":{"id":id,"type":cat}}]}. The
        // three try blocks are separate, so a missing part leaves only its own values at their
        // defaults. If the constructor fails, jso is null, the later blocks throw as well, and
        // those exceptions are caught. Example: {"t":4,"b":[{"c":{"id":12,"type":6}}]} gives type
        // 4, id 12 and cardCat 6, so goTaskDetailView opens TaskDetailActivity with msid "12".
        if (!StringUtill.isEmpty(contentStr)) {
            try {
                jso = new JSONObject(contentStr);
                type = jso.getInt("t");
                msg=jso.getString("c");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                page=jso.getJSONArray("b").getJSONObject(0).getString("p");
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                id=jso.getJSONArray("b").getJSONObject(0).getJSONObject("c").getInt("id");
                cardCat=jso.getJSONArray("b").getJSONObject(0).getJSONObject("c").getInt("type");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Intent intent=null;
        // A type outside 1..4, or -1 when "t" was missing, leaves the Intent null, so the
        // notification gets no tap action.
        switch (type){
            case 1:
                intent = goMessageView(msg, id);
                break;
            case 2:
                intent = showAppInnerDialog(msg, id, page);
                break;
            case 3://跳转到获取微信主页
                intent=getWxIntent();
                break;
            case 4:
                intent=goTaskDetailView(id,cardCat);
                break;
            case -1:
                Constants.print("JPush", "onMyNotificationClick", "解析错误->type没有得到");
                break;
        }
        return intent;
    }

    public Intent showAppInnerDialog(String msg,int id,String page){
        Intent intent = new Intent(context, AppInnerDialogAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", msg);
        intent.putExtra("html", page);
        intent.putExtra("title",globalTitle);
        // The broadcast is sent while the notification is being built, not when it is tapped.
        if(page.equals("exchange_weixin_1.html")){//如果是兑换微信页，发一个广播来刷新卡片信息
            Intent refreshCardIntent=new Intent("com.yinglian.refreshcard");
            context.sendBroadcast(refreshCardIntent);
        }
        return intent;
    }
    public Intent goMessageView(String msg,int id){
        Intent intent=new Intent(context, MessageAct.class);
        intent.putExtra("msg", msg);
        // The id travels as a String; when it was missing from the payload, this is "-1".
        intent.putExtra("id", "" + id);
        intent.putExtra("title",globalTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }
    public Intent goTaskDetailView(int id,int cardCat ){//id:msid
        Intent intent;
        // Category 6 opens the task detail screen; any other value, including the default 0, opens
        // the card detail screen.
        if(cardCat==6){
            intent=new Intent(context,TaskDetailActivity.class);
        }else{
            intent=new Intent(context,CardDetailAct.class);
        }
        intent.putExtra("msid", "" + id);
        Constants.print("JPush","将要传递过去的msid",id+"");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    public Intent getWxIntent(){
        Intent intent=new Intent(context,GoWxActivity.class);
        return intent;
    }

}
