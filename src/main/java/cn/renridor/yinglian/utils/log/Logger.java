/*
 * Debug-only logging of JSON text: objects and arrays are pretty-printed with a two-space indent,
 * and anything else goes to the log unchanged under one tag.
 */
package cn.renridor.yinglian.utils.log;

import android.util.Log;

import cn.renridor.yinglian.config.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志输出，只在 Config.DEBUG 时输出
 */
public class Logger {

  private static final String TAG = "Logger";

  /**
   * 格式化输出json；不是json时输出原文
   */
  public static void json(String json) {
    if (!Config.DEBUG) {
      return;
    }
    // Input made only of whitespace counts as empty, and trimming first lets text with leading
    // spaces still be recognized by its brace or bracket.
    if (json == null || json.trim().length() == 0) {
      Log.d(TAG, "Empty/Null json content");
      return;
    }
    String text = json.trim();
    try {
      if (text.startsWith("{")) {
        text = new JSONObject(text).toString(2);
      } else if (text.startsWith("[")) {
        text = new JSONArray(text).toString(2);
      }
    } catch (JSONException e) {
      // 不是合法的json，按原文输出
    }
    Log.d(TAG, text);
  }
}
