/*
 * Holds two strings, oneyuan and platform, with plain accessors and a toString that prints both in
 * quotes.
 */
package cn.renridor.yinglian.entity;

public class OneYuan {
    private String oneyuan;
    private String platform;
    @Override
    public String toString() {
        return "OneYuan{" +
            "oneyuan='" + oneyuan + '\'' +
            ", platform='" + platform + '\'' +
            '}';
    }

    public String getOneyuan() {
        return oneyuan;
    }

    public void setOneyuan(String oneyuan) {
        this.oneyuan = oneyuan;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
