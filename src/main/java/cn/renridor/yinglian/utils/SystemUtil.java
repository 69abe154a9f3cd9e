/*
 * Reads the app's version name and checks whether external storage is mounted.
 */
package cn.renridor.yinglian.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * 系统信息
 */
public class SystemUtil {

    /**
     * 当前应用的版本名，取不到时为空串
     */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing package and a null versionName both give an empty string.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 外部存储（SD卡）是否可用
     */
    public static boolean hasSdCard() {
        // Storage mounted read-only does not count as MEDIA_MOUNTED, so in that case this returns
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
