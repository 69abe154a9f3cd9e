/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package cn.renridor.yinglian;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.renridor.yinglian.permission.JPUSH_MESSAGE";
  }
}
