/*
 * Holds the log level, which is FULL unless changed; logLevel returns this so calls can chain.
 */
package cn.renridor.yinglian.utils.log;

/**
 * 日志的设置，方法返回自身以便连续设置
 */
public class Settings {

  private LogLevel logLevel = LogLevel.FULL;

  public Settings logLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
    return this;
  }

  public LogLevel getLogLevel() {
    return logLevel;
  }
}
