/*
 * Sets up process-wide services at startup: a clock that ticks every second, the shared image
 * loader and its cache directory, push messaging, and the local photo helper. startTime seeds the
 * static currentTime from a timestamp and starts a Timer thread that adds 1000 ms each second, so
 * the value keeps advancing without reading the system clock again. stopLoop cancels the current
 * timer, so calling startTime again replaces the ticker instead of adding a second one.
 * getApplication returns the instance stored in onCreate, or null before onCreate runs.
 */
package cn.renridor.yinglian.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;
import cn.renridor.local_pics_library.LocalImageHelper;
import cn.renridor.yinglian.R;
import cn.renridor.yinglian.constants.Constants;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MyApplication extends Application {
    public static final String LOG_TAG = "MyApplication";
    /**
     * Time in milliseconds that the timer task advances by one second per tick; volatile so other
     * threads see each update.
     */
    public static volatile long currentTime = 0;
    private static MyApplication mInstance;
    private static Timer timer;

    public static void startTime(long timestamp) {
        currentTime = timestamp;
        stopLoop();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The first run happens with a delay of 0, so a clock started at T reads T+1000
                // right after scheduling and T+2000 one second later.
                currentTime += 1000; //定时刷新
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                String result = format.format(currentTime);

                Constants.print(LOG_TAG, "当前真实时间", result);

            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    public static void stopLoop() {
        // Any exception is ignored, including the one raised when no timer exists yet, so
        // startTime can call this every time.
        try {
            timer.purge();
            timer.cancel();
            timer = null;
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        currentTime = new Date().getTime();
        MyApplication.startTime(currentTime);

        mInstance = this;
        initImageLoader(getApplicationContext());
        File cacheDir = Constants.getImageCacheFilePath();
        if (!cacheDir.exists()) cacheDir.mkdirs();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // This call replaces the timer from the earlier call, because startTime cancels the old
        // timer first.
        MyApplication.startTime(new Date().getTime());

        //初始化相册
        LocalImageHelper.getInstance();
        LocalImageHelper.init(getApplicationContext());
    }

    private void initImageLoader(Context context) {

        //设置淡入的动画效果
        FadeInBitmapDisplayer fadeInBitmapDisplayer = new FadeInBitmapDisplayer(1500, true, true, true);
        //设置圆角图片
        RoundedBitmapDisplayer roundedBitmapDisplayer = new RoundedBitmapDisplayer((int) (3), 2);


        File cacheDir = Constants.getImageCacheFilePath();

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .displayer(fadeInBitmapDisplayer)
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(roundedBitmapDisplayer)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new LruDiscCache(cacheDir, new HashCodeFileNameGenerator(), 50 * 1024 * 1024, 300))
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }


    public static MyApplication getApplication() {
        return mInstance;
    }


}
