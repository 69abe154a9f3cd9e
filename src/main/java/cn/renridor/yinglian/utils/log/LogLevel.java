package cn.renridor.yinglian.utils.log;

/**
 * There are only two levels, so logging is either all on or all off.
 */
public enum LogLevel {

  /** Prints all logs */
  FULL,

  /** No log */
  NONE

}
