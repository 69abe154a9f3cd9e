/*
 * Turns an image Uri into a file path. A file URI gives its path directly, and any other URI is
 * looked up in the DATA column through the content resolver. The result is null for a null uri, an
 * empty cursor or a failed query.
 */
package cn.renridor.local_pics_library;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图库模块的字符串工具
 */
public class StringUtill {

    /**
     * uri 对应的文件路径：file:// 直接取路径，content:// 从媒体库查询；查不到时为null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI needs no query, because its path is the file path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the provider has no DATA column; the catch below
                // turns that into a null result.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including an early return from inside the
                // try block.
                cursor.close();
            }
        }
        return null;
    }
}
