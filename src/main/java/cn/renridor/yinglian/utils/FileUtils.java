/*
 * File helpers for external storage: deleting a file by relative path, turning a bitmap into a
 * JPEG input stream, and saving a bitmap as a JPEG in the public Pictures directory. Unlike the
 * other two methods, saveBitmap is an instance method, so callers need a FileUtils object.
 */
package cn.renridor.yinglian.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 删除外部存储下的文件，path 相对于外部存储根目录（如 "/赢联任务图片/a.jpg"）；删除成功返回true
     */
    public static boolean deleteFile(String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // isFile is checked first, so a directory or a missing path returns false without any
        // delete attempt.
        return file.isFile() && file.delete();
    }

    /**
     * 图片按 quality 压缩成jpg后的输入流（上传用）
     */
    public static InputStream Bitmap2InputStream(Bitmap bitmap, int quality) {
        // The whole compressed image is held in memory; quality follows Bitmap.compress, from 0 to
        // 100.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        return new ByteArrayInputStream(output.toByteArray());
    }

    /**
     * 把图片存为相册目录下的 name.jpg，返回文件的绝对路径（同名时覆盖）；写入失败时文件被删除
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, opening the
            // stream throws an IOException that is caught below.
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file.getAbsolutePath();
    }
}
