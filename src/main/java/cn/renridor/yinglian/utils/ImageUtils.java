/*
 * Reads local image files and lists the image file names that belong to one task in a directory.
 */
package cn.renridor.yinglian.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本地图片工具
 */
public class ImageUtils {

    /**
     * 读取图片文件，读不到时为null
     */
    public static Bitmap getBitmap(String path) {
        // Decodes the image at full size, with no sampling.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 目录 dir 下属于任务 taskId 的图片文件名（以 taskId + "_" 开头），按名字排序；dir 为null或不存在时为空集合
     */
    public static List<String> listPath(String dir, String taskId) {
        List<String> list = new ArrayList<String>();
        if (dir == null) {
            return list;
        }
        String[] names = new File(dir).list();
        if (names == null) {
            return list;
        }
        // Names sort as strings, so "7_10.jpg" comes before "7_2.jpg".
        Arrays.sort(names);
        for (String name : names) {
            // The underscore keeps task 12 from matching "123_a.jpg"; a null taskId keeps every
            // name, and names are returned without the directory.
            if (taskId == null || name.startsWith(taskId + "_")) {
                list.add(name);
            }
        }
        return list;
    }
}
