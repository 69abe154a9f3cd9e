/*
 * Reads images from MediaStore and groups them by bucket display name, with one combined list
 * under ALL_PICTURES. init must be called first to store the application context; otherwise
 * initImage yields only an empty ALL_PICTURES list. initImage builds a complete new map locally
 * and publishes it with one write to the volatile folderMap, so getFolderMap and getFolder see
 * either the old map or the whole new one, never a half-built one. Rows arrive newest-modified
 * first, so ALL_PICTURES is the first key and the other folders follow in the order their newest
 * image appears.
 */
package cn.renridor.local_pics_library;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从媒体库读取设备上的图片，按所在文件夹分组；"所有图片" 为全部图片（新的在前）
 */
public class LocalImageHelper {

    public static final String ALL_PICTURES = "所有图片";

    private static LocalImageHelper instance;
    /**
     * Static so that init can run before getInstance; the application context is stored so no
     * Activity is kept alive by this singleton.
     */
    private static Context context;

    /**
     * volatile makes the map that initImage assigns on a worker thread visible to readers on other
     * threads.
     */
    private volatile Map<String, List<LocalFile>> folderMap = new LinkedHashMap<String, List<LocalFile>>();

    private LocalImageHelper() {
    }

    public static synchronized LocalImageHelper getInstance() {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
        return instance;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * 重新读取媒体库中的图片（耗时，在子线程调用）。没有 init 或没有读取权限时结果为空。
     */
    public synchronized void initImage() {
        Map<String, List<LocalFile>> map = new LinkedHashMap<String, List<LocalFile>>();
        List<LocalFile> all = new ArrayList<LocalFile>();
        // Inserted before any bucket so that it is the first key of the LinkedHashMap.
        map.put(ALL_PICTURES, all);
        if (context != null) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                        null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                while (cursor != null && cursor.moveToNext()) {
                    // Builds a content URI from the row id; the same URI serves as both original
                    // and thumbnail, and scaling is left to display time.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    LocalFile file = new LocalFile(uri, uri);
                    all.add(file);
                    String folder = cursor.getString(1);
                    // A row with no bucket name appears only in the ALL_PICTURES list.
                    if (folder != null) {
                        List<LocalFile> files = map.get(folder);
                        if (files == null) {
                            files = new ArrayList<LocalFile>();
                            map.put(folder, files);
                        }
                        files.add(file);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The map is published only after the loop, so readers never see it while it is being
        // filled.
        folderMap = map;
    }

    /**
     * 文件夹名 -> 其中的图片
     */
    public Map<String, List<LocalFile>> getFolderMap() {
        return folderMap;
    }

    public List<LocalFile> getFolder(String folder) {
        // Returns null for a folder name that is not in the current map.
        return folderMap.get(folder);
    }

    /**
     * 一张图片：原图和缩略图的uri（缩略图即原图，由显示时缩放）
     */
    public static class LocalFile {
        private Uri originalUri;
        private Uri thumbnailUri;

        public LocalFile(Uri originalUri, Uri thumbnailUri) {
            this.originalUri = originalUri;
            this.thumbnailUri = thumbnailUri;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }

        public Uri getThumbnailUri() {
            return thumbnailUri;
        }
    }
}
