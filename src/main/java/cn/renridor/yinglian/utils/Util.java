/*
 * Compresses a bitmap to JPEG bytes at quality 90.
 */
package cn.renridor.yinglian.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具方法
 */
public class Util {

    /**
     * 图片转字节数组（微信分享的缩略图）；needRecycle 为true时转换后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        // Recycling comes after compress because a recycled bitmap can no longer be drawn or
        // compressed.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
