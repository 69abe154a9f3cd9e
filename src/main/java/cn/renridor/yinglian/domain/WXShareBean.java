/*
 * Models a reply made of error and msg strings and one nested Data record, which holds string
 * fields such as abs, icon, url and createtime, a list of Weixin entries and a Bitmap slot.
 */
package cn.renridor.yinglian.domain;

import android.graphics.Bitmap;

import java.util.List;

public class WXShareBean{
    @Override
    public String toString() {
        return "WXShareBean{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public String error;
    public String msg;

    public Data data;

    /**
     * Data and Weixin are inner, not static, classes, so each instance is tied to an enclosing
     * WXShareBean and can only be created through one.
     */
    public class Data {
        public String abs;
        public String icon;
        public String id;
        public String mname;
        public String name;
        public String url;
        public List<Weixin> weixin;
        public String createtime;
        public Bitmap shaBitmap;
        public String weibo_id;

        @Override
        public String toString() {
            // shaBitmap and weibo_id are left out of this text.
            return "Data{" +
                    "abs='" + abs + '\'' +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", mname='" + mname + '\'' +
                    ", name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", weixin=" + weixin +
                    ", createtime='" + createtime + '\'' +
                    '}';
        }
    }
    public class Weixin {
    }
}
