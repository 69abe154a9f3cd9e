/*
 * Holds two 0/1 flags for one page, named by its class name: onCreate is 1 while the page exists
 * and onResume is 1 while it is in front. ApppStatusClass sets them from lifecycle callbacks and
 * counts a page as in front only when both flags are 1.
 */
package cn.renridor.yinglian.appstatus;

/**
 * 名称：ActStatusBean
 * 功能：记录页面的创建与前台状态
 */
public class ActStatusBean {
    private int onCreate;
    private int onResume;
    private String className;

    public ActStatusBean(int onCreate, int onResume, String className) {
        this.onCreate = onCreate;
        this.onResume = onResume;
        this.className = className;
    }

    @Override
    public String toString() {
        return "ActStatusBean{" +
                "onCreate=" + onCreate +
                ", onResume=" + onResume +
                ", className='" + className + '\'' +
                '}';
    }

    public int getOnCreate() {
        return onCreate;
    }

    public void setOnCreate(int onCreate) {
        this.onCreate = onCreate;
    }

    public int getOnResume() {
        return onResume;
    }

    public void setOnResume(int onResume) {
        this.onResume = onResume;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
