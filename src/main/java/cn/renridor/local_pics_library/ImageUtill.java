/*
 * Keeps one process-wide BitmapUtils with its disk cache in the directory from LibConstents, built
 * on the first getInstance call. The first caller's Context is stored and used for that cache;
 * contexts passed on later calls are ignored.
 */
package cn.renridor.local_pics_library;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class ImageUtill {
    private BitmapUtils bitmapUtils;
    private Context context;
    private static ImageUtill instance;
    // 单例模式
    private ImageUtill(Context context) {
        this.context = context;
    }
    public static ImageUtill getInstance(Context context) {
        if (instance == null) {
            instance = new ImageUtill(context);
            // init runs only on first creation, so every later getter call sees the same
            // bitmapUtils.
            instance.init();
        }
        return instance;
    }
    private void init() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(
                    context,
                    LibConstents.getImageCacheFilePath().getAbsolutePath(),
                    0.5F, 100);
        }
    }
    public BitmapUtils getBitmapUtills(){
        return bitmapUtils;
    }
}
