package cn.renridor.yinglian.utils.log;

/**
 * d,w,e方法
 */
public interface Printer {

  /**
   * Returns Settings, so more configuration can follow the tag.
   */
  Settings init(String tag);

  Settings getSettings();

  /**
   * Returns a Printer, so a tag and method count can be set and a log call chained onto it.
   */
  Printer t(String tag, int methodCount);

  void d(String message, Object... args);

  void e(String message, Object... args);

  void e(Throwable throwable, String message, Object... args);

  void w(String message, Object... args);

  void i(String message, Object... args);

  void v(String message, Object... args);

  void wtf(String message, Object... args);

  /**
   * Formats the given json content and print it
   *
   * @param json the json content
   */
  void json(String json);

  /**
   * Formats the given xml content and print it
   *
   * @param xml the xml content
   */
  void xml(String xml);

}
