/*
 * Supplies the picture module's cache directory on external storage.
 */
package cn.renridor.local_pics_library;

import android.os.Environment;

import java.io.File;

/**
 * 图库模块的常量
 */
public class LibConstents {

    /**
     * 图片缓存目录（外部存储下），不存在时创建
     */
    public static File getImageCacheFilePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "yinglian/local_pics");
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may still not exist, for
            // example when external storage is unavailable.
            dir.mkdirs();
        }
        return dir;
    }
}
