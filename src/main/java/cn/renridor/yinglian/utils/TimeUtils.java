/*
 * Date strings and countdowns for TextViews. The three date getters share a static Calendar and a
 * "yyyy-MM-dd" formatter, resetting the Calendar to now on each call. The countdowns wrap
 * Android's CountDownTimer, which posts onTick and onFinish to the creating thread's Looper. The
 * instance methods keep one timer per TimeUtils and cancel it before starting another. The static
 * ones return a new timer each call, and the caller must cancel it. The static startCountDown sets
 * the shared isRun flag, and both static countdowns call CountDownInt.refresh when they finish.
 */
package cn.renridor.yinglian.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import cn.renridor.yinglian.activity.TaskDetailActivity;
import cn.renridor.yinglian.constants.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


    private CountDownTimer timer;

    /**
     * Shared by every caller: the static startCountDown sets it false on each tick and true on
     * finish.
     */
    public static boolean isRun = false;
    private static Calendar calendar = Calendar.getInstance();
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取当前日期的上一天,返回String类型
     */
    public static String getPreDate() {
        Date date = new Date();
        // setTime must come first because the Calendar is shared and still holds the previous
        // call's result.
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -1);
        date = calendar.getTime();
        return formatter.format(date);
    }

    /**
     * 获取当前日期的下一天,返回String类型
     *
     * @return
     */
    public static String getNextDate() {
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, +1);
        date = calendar.getTime();
        return formatter.format(date);
    }

    /**
     * 获取当前日期,返回String类型
     *
     * @return
     */
    public static String gettodayDate() {
        Date date = new Date();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 0);
        date = calendar.getTime();
        return formatter.format(date);
    }

    /**
     * 倒计时24小时，24点清零
     *
     * @param currentSet
     * @param interval
     * @param textView
     */
    public void countDown24(String currentSet, long interval, final TextView textView) {
        try {
            //调用方法获取时分秒
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // currentSet is epoch seconds as text; values beyond int range throw
            // NumberFormatException, which the outer catch logs, and no timer starts.
            String time = formatter.format(new Date(Integer.parseInt(currentSet) * 1000L));

            String[] times = time.split(":");
            int hour = Integer.parseInt(times[0]);
            int minu = Integer.parseInt(times[1]);
            int sec = Integer.parseInt(times[2]);
            int hourInterval = 23 - hour;
            int minInterval = 59 - minu;
            int secInterval = 60 - sec;
            // Time left until the next midnight in the default time zone. Example: 22:30:15 gives
            // 1 h, 29 min and 45 s, which is 5,385,000 ms.
            long timeNew = hourInterval * 60 * 60 * 1000L + minInterval * 60 * 1000L + secInterval * 1000L;
            // Cancelling keeps a single countdown per instance driving the view.
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTimer(timeNew, interval) {
                public void onTick(long millisUntilFinished) {
                    long time = millisUntilFinished / 1000;
                    long hour = time / 3600;
                    long minu = time % 3600 / 60;
                    long sec = time % 60;
                    String timehour;
                    String timeMin;
                    String timeSec;
                    if (hour < 10) {
                        timehour = "0" + hour;
                    } else {
                        timehour = hour + "";
                    }
                    if (minu < 10) {
                        timeMin = "0" + minu;
                    } else {
                        timeMin = minu + "";
                    }
                    if (sec < 10) {
                        timeSec = "0" + sec;
                    } else {
                        timeSec = sec + "";
                    }
                    textView.setText("还剩" + timehour + "时" + timeMin + "分" + timeSec + "秒  活力值将清零");
                }

                public void onFinish() {
                    textView.setText("倒计时结束");
                }
            };
            timer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * interval is the total duration in milliseconds, with ticks every second; the returned timer
     * is already running and the caller owns it.
     */
    public static CountDownTimer startCountDown(long interval, final TextView textView, final TaskDetailActivity.CountDownInt countDownInt) {
        //调用方法获取时分秒
        CountDownTimer timer = new CountDownTimer(interval, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRun = false;
                long seconds = millisUntilFinished / 1000;
                long one_day = 24 * 60 * 60L;//天
                long one_hour = 60 * 60L;//时
                long one_minute = 60L;

                long day = seconds / one_day;//天
                long hour = (seconds % one_day) / one_hour;//时
                long minute = (seconds % one_day % one_hour) / one_minute;//分
                long second = (seconds % one_day % one_hour % one_minute);//秒
                String lefthour;
                String leftminute;
                String leftseconds;
                if (hour < 10) {
                    lefthour = "0" + hour;
                } else {
                    lefthour = hour + "";
                }
                if (minute < 10) {
                    leftminute = "0" + minute;
                } else {
                    leftminute = minute + "";
                }
                if (second < 10) {
                    leftseconds = "0" + second;
                } else {
                    leftseconds = second + "";
                }
                String time;
                // Picks the shortest form. Example: 59 s shows "59秒", 3,661 s shows "01时01分01秒",
                // and 90,061 s shows "1天01时01分01秒".
                if (seconds < one_minute) {
                    time = leftseconds + "秒";
                } else if (seconds >= one_minute && seconds < one_hour) {
                    time = leftminute + "分" + leftseconds + "秒";
                } else if (seconds >= one_hour && seconds < one_day) {
                    time = lefthour + "时" + leftminute + "分" + leftseconds + "秒";
                } else {
                    time = day + "天" + lefthour + "时" + leftminute + "分" + leftseconds + "秒";
                }
                Constants.log_i("startCountDown", "startCountDown", time);
                textView.setText(time);

            }

            @Override
            public void onFinish() {
                // Lets callers that poll isRun see that the countdown has ended before refresh
                // runs.
                isRun = true;
                if (countDownInt != null) {
                    countDownInt.refresh();
                }

            }
        };
        timer.start();
        return timer;
    }


    /**
     * currentSet here is a duration in milliseconds, not a timestamp. Hours are not capped, so
     * 100,000 s shows "27时".
     */
    public static synchronized CountDownTimer countDown(long currentSet, long interval, final TextView textView, final TaskDetailActivity.CountDownInt countDownInt) {
        CountDownTimer timer = new CountDownTimer(currentSet, interval) {
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                long hour = time / 3600;
                long minu = time % 3600 / 60;
                long sec = time % 60;
                String timehour;
                String timeMin;
                String timeSec;
                if (hour < 10) {
                    timehour = "0" + hour;
                } else {
                    timehour = hour + "";
                }
                if (minu < 10) {
                    timeMin = "0" + minu;
                } else {
                    timeMin = minu + "";
                }
                if (sec < 10) {
                    timeSec = "0" + sec;
                } else {
                    timeSec = sec + "";
                }
                Constants.log_i("countDown", "countDown", "还剩" + timehour + "时" + timeMin + "分" + timeSec + "秒,millisUntilFinished = " + millisUntilFinished);

                textView.setText("还剩" + timehour + "时" + timeMin + "分" + timeSec + "秒");
            }

            public void onFinish() {
                // refresh runs before the final text is set, so text written by refresh is
                // overwritten with "倒计时结束".
                if (countDownInt != null) {
                    countDownInt.refresh();
                }
                textView.setText("倒计时结束");
            }
        };
        timer.start();
        return timer;
    }

    public void cancleCountDownTimer() {

    }


    /**
     * 时间戳转换成时间
     *
     * @param time
     * @return String
     */
    public static String FormatTime(long time, String format) {
        // time is epoch milliseconds; an invalid pattern is caught and an empty string is
        // returned.
        String formattime = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            formattime = dateFormat.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattime;
    }


    /**
     * 倒计时函数
     *
     * @param interval
     * @param textView
     */
    public void startCountDown(long interval, final TextView textView) {
        //调用方法获取时分秒
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(interval, 1000) {

            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                long one_day = 24 * 60 * 60;//一天是多少秒
                long one_hour = 60 * 60;//一小时是多少秒
                long one_minute = 60;
                long day = seconds / one_day;
                long hour = seconds % one_day / one_hour;
                long minute = (seconds % one_day % one_hour) / one_minute;
                long second = (seconds % one_day % one_hour % one_minute);
                String lefthour;
                String leftminute;
                String leftseconds;
                if (hour < 10) {
                    lefthour = "0" + hour;
                } else {
                    lefthour = hour + "";
                }
                if (minute < 10) {
                    leftminute = "0" + minute;
                } else {
                    leftminute = minute + "";
                }
                if (second < 10) {
                    leftseconds = "0" + second;
                } else {
                    leftseconds = second + "";
                }
                String time;
                if (seconds < one_minute) {
                    time = leftseconds + "秒";
                } else if (seconds >= one_minute && seconds < one_hour) {
                    time = leftminute + "分" + leftseconds + "秒";
                } else if (seconds >= one_hour && seconds < one_day) {
                    time = lefthour + "时" + leftminute + "分" + leftseconds + "秒";
                } else {
                    time = day + "天" + lefthour + "时" + leftminute + "分" + leftseconds + "秒";
                }

                textView.setText(time);

            }

            public void onFinish() {
                textView.setText("倒计时结束");
            }
        };
        timer.start();
    }

}
