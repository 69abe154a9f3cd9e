/*
 * Holds static build switches and numbers; every field except DEBUG_PUSH_FORHEAD is non-final and
 * can be reassigned at runtime.
 */
package cn.renridor.yinglian.config;

public class Config {

	public static final String DEBUG_PUSH_FORHEAD = "test_";

	public static boolean DEBUG = false; // 是否开启日志
	public static boolean ONLINE = true; // 是否为正式环境

	public static String VERSION = "240";
	public static boolean IS_BETA = false;
	
	public static int databaseVersion = 292;
}
