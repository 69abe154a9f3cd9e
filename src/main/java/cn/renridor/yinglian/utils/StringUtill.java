/*
 * Static helpers for blank checks, zero padding, turning timestamps into text, and filling
 * TextViews. Timestamps come in as strings: 10 characters are read as seconds and any other length
 * as milliseconds. The countdown methods subtract the current time and return "-1" once the moment
 * has passed, or "未知" when parsing throws. The TextView helpers write straight into the views they
 * are given, so Android requires them to run on the thread that owns those views. The only shared
 * state is the per-thread parser used by toDate(String).
 */
package cn.renridor.yinglian.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.renridor.yinglian.constants.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 一些杂七杂八的字符串处理
 */
public class StringUtill {

    private static final String LOG_TAG = "StringUtill";
    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own "yyyy-MM-dd
     * HH:mm:ss" parser from this ThreadLocal instead of sharing one instance.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * Sorts the caller's list in place in natural String order and returns that same list object,
     * so the argument is changed too.
     */
    public static List<String> sortStr(List<String> list) {
        Collections.sort(list);
        StringBuffer sb = new StringBuffer();
        for (String string : list) {
            sb.append(string);
        }
        return list;
    }

    /**
     * Parses a full "yyyy-MM-dd HH:mm:ss" text in the default time zone; text that does not match
     * makes parse throw ParseException, which is swallowed, so the result is null.
     */
    public static Date toDate(String sdate) {
        Date date = null;
        try {
            date = dateFormater.get().parse(sdate);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Only the exact string "0" counts as success; null or any other code is false.
     */
    public static boolean isHttpOk(String code) {
        return code != null && code.equals("0");
    }

    /**
     * 把数字从右向左填入一组TextView，前面不足的位显示0，位数超出时全部显示9
     * @param textViews
     * @param number
     */
    public static void setTextViewsNumber(TextView[] textViews, String number) {
        // Logs the view count, or 0 when the array is null, together with the raw number before
        // anything changes.
        Constants.log_i(LOG_TAG,"setTextViewsNumber",(textViews == null ? 0 : textViews.length)+","+number);
        if (textViews != null) {

            //原有的数据先全部初始化,这样数据就不会再次出现老的数据问题
            for (int i=0;i<textViews.length;i++) {
                // Every view is reset to "0" first, so digits from an earlier, longer number never
                // remain in the left-hand positions.
                textViews[i].setText("0");
            }
            // A null number therefore leaves all views showing "0"; an empty string does the same,
            // because its digit loop runs zero times.
            if (number == null) {
                return;
            }
            int len = textViews.length;
            // Example: 4 views and "37" give len 4 and numberLen 2, so digits land at indexes 2
            // and 3 and the views read 0,0,3,7; "12345" on 4 views is longer than the base, so
            // every view shows 9.
            int numberLen = number.length();
            //如果传过来的字符串长度比要显示的底座长度还长 直接全部显示9
            if (numberLen > textViews.length) {
                //底座
                for (int j=0;j<textViews.length;j++) {
                    textViews[j].setText("9");
                }
            } else if (number != null) {
                char[] numerChar = number.toCharArray();
                for (int i = 0; i < numerChar.length; i++) {
                    //从右侧对齐填入每一位数字
                    textViews[len - numberLen +i].setText(numerChar[i] + "");
                }
            }

        }
    }

    /**
     * Like isEmpty, but the literal "0" also counts as empty.
     */
    public static boolean isEmptyIncludeZero(String str){
        return str == null || str.equals("") || str.equals("0");
    }
    public static boolean isEmpty(String str){
        return str == null || str.equals("");
    }

    /**
     * 把秒级时间戳格式化为 yyyy-MM-dd
     *
     * @param dataStr
     * @return
     */
    public static String getData(String dataStr) {
        String s = null;
        try {
            // Appending "000" turns seconds into milliseconds, e.g. "1600000000" becomes
            // 1600000000000; null becomes "null000", which fails Long.valueOf and returns null
            // through the catch.
            dataStr = dataStr + "000";
            Long date = Long.valueOf(dataStr);
            //格式化日期格式
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // The Long is formatted as epoch milliseconds in the device's default time zone.
            s = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }


    /**
     * Takes epoch seconds, multiplies by 1000 for the Date constructor and formats only the day
     * part in the default time zone.
     */
    public static String toDate(long sdate) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd");
        Date dt = new Date(sdate * 1000);
        String sDateTime = sdf.format(dt);

        return sDateTime;
    }

    /**
     * 把10位（秒）或13位（毫秒）的时间戳格式化
     *
     * @param dataStr
     * @param formatStr 例：yyyy-MM-dd
     * @return
     */
    public static String getDate(Object dataStr, String formatStr) {
        Long date = null;
        try {
            // The length test runs on the String form of the argument, so a Long or Integer works
            // as well as a String.
            String s = String.valueOf(dataStr);
            //10为10位的时间戳  秒 时间戳
            if (s.length() == 10) {
                // Exactly 10 characters are taken as seconds and padded to milliseconds; every
                // other length, including 13, is parsed unchanged at 142.
                date = Long.valueOf(dataStr + "000");
            } else {//13位的时间戳单位为毫秒
                date = Long.valueOf(s);
            }
            //格式化日期格式
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            // A bad pattern or a non-numeric value throws inside this try, so the caller receives
            // null rather than an exception.
            s = format.format(date);
            return s;

        } catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 列子:距离结束还有 1:02:30秒
     * 整出剩多少时分秒
     *
     * @param timeStr，需要计算时间的实践戳字符串
     * @return 剩余的时分秒
     */
    public static String getHowLong(String timeStr) {
        String[] times = new String[3];
        try {
            Long date;
            // A null timeStr throws NullPointerException here, which the catch below turns into
            // "未知".
            if (timeStr.length() == 10) {//如果是十位的话 就是多个000
                date = Long.valueOf(timeStr + "000");
            } else {//如果是13位的话就是标准的时间戳
                date = Long.valueOf(timeStr);
            }

            Date da = new Date();
            Long n = da.getTime(); //由于已经转化为毫秒所以取出现在的时间戳也要换化为毫秒
            // Both sides are now milliseconds; a target already in the past short-circuits with
            // "-1" instead of a negative countdown.
            if (date < n) {//如果结束的时间戳小于现在的时间 那直接返回负一
                return "-1";
            }
            date = date - n;//倒计时时间戳
            long oneSecond = 1 * 1000;
            long oneMinite = 60 * oneSecond;
            long oneHour = 60 * oneMinite;
            // Hours are not capped at 24, so 30 hours remaining gives "30:".
            long hours = date / oneHour;
            long minites = (date % oneHour) / oneMinite;
            long seconds = ((date % oneHour) % oneMinite) / oneSecond;

            if (hours >= 0) {
                // Example: 3,750,000 ms remaining gives hours 1, minutes 2, seconds 30, and the
                // padding below yields "01:02:30"; three or more hour digits, e.g. "100:", get no
                // padding.
                String horStr = hours + ":";
                //如果只有一位的话 添加一个 0 让其变成两位 方便前台填充
                if (horStr.length() == 2) {
                    horStr = "0" + horStr;
                }
                times[0] = horStr;
            }
            if (minites >= 0) {
                String minuteStr = minites + ":";
                if (minuteStr.length() == 2) {
                    minuteStr = "0" + minuteStr;
                }
                times[1] = minuteStr;
            }
            if (seconds >= 0) {
                String secondStr = seconds + "";
                if (secondStr.length() == 1) {
                    secondStr = "0" + secondStr;
                }
                times[2] = secondStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";
        }
        StringBuffer sb = new StringBuffer();

        for (String s : times) {
            if (s != null) {
                sb.append(s);
            }
        }
        String s = sb.toString();

        return s;
    }


    /**
     * 整出时间戳加上h小时后还剩多少天、小时、分、秒
     *
     * @param timeStr，需要计算时间的实践戳字符串
     * @param h 在时间戳基础上增加的小时数
     * @return 剩余的时间
     */
    public static String getHowLongIn(String timeStr, int h) {
        String[] times = new String[4];
        try {
            Long date;
            if (timeStr.length() == 10) {
                date = Long.valueOf(timeStr + "000");
            } else {
                date = Long.valueOf(timeStr);
            }
            Date da = new Date();
            Long n = da.getTime();
            long oneSecond = 1 * 1000;
            long oneMinite = 60 * oneSecond;
            long oneHour = 60 * oneMinite;
            // Moves the deadline h hours later before comparing it with now; h may be 0 or
            // negative.
            date = date + 1 * h * oneHour;
            //如果比现在还小说明已经结束了
            if (date < n) {
                return "-1";
            }
            date = date - n;//倒计时时间戳
            long oneDay = 24 * oneHour;
            // Example: 90,061,000 ms remaining splits into 1 day, 1 hour, 1 minute and 1 second,
            // which prints as "1天 1小时 1分 1秒".
            long days = date / oneDay;
            long hours = (date % oneDay) / oneHour;
            long minites = (date % oneHour) / oneMinite;
            long seconds = (date % oneMinite) / oneSecond;
            // Each part is added only when it is above zero, so 2 hours and 0 minutes reads "2小时 "
            // and a remainder under one second gives an empty string.
            if (days > 0) {
                String dayStr = days + "天 ";
                times[0] = dayStr;
            }
            if (hours > 0) {
                String horStr = hours + "小时 ";
                times[1] = horStr;
            }
            if (minites > 0) {
                String minuteStr = minites + "分 ";
                times[2] = minuteStr;
            }
            if (seconds > 0) {
                String secondStr = seconds + "秒";
                times[3] = secondStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";

        }
        StringBuffer sb = new StringBuffer();
        for (String s : times) {
            if (s != null) {
                sb.append(s);
            }
        }
        String s = sb.toString();
        return s;
    }

    /**
     * 整出时间戳加上5小时后还剩多少天、小时、分、秒
     *
     * @param timeStr，需要计算时间的实践戳字符串
     * @return 剩余的时间
     */
    public static String getHowLongInFiveHours(String timeStr) {
        String[] times = new String[4];
        try {
            Long date;
            if (timeStr.length() == 10) {
                date = Long.valueOf(timeStr + "000");
            } else {
                date = Long.valueOf(timeStr);
            }

            Date da = new Date();
            Long n = da.getTime();
            long oneSecond = 1 * 1000;
            long oneMinite = 60 * oneSecond;
            long oneHour = 60 * oneMinite;
            // Same computation as getHowLongIn with h fixed at 5.
            date = date + 1 * 5 * oneHour;
            //如果比现在还小说明已经结束了
            if (date < n) {
                return "-1";
            }
            date = date - n;//倒计时时间戳

            long oneDay = 24 * oneHour;
            long days = date / oneDay;
            long hours = (date % oneDay) / oneHour;
            long minites = (date % oneHour) / oneMinite;
            long seconds = (date % oneMinite) / oneSecond;
            if (days > 0) {
                String dayStr = days + "天 ";
                times[0] = dayStr;
            }
            if (hours > 0) {
                String horStr = hours + "小时 ";
                times[1] = horStr;
            }
            if (minites > 0) {
                String minuteStr = minites + "分 ";
                times[2] = minuteStr;
            }
            if (seconds > 0) {
                String secondStr = seconds + "秒";
                times[3] = secondStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "未知";

        }
        StringBuffer sb = new StringBuffer();
        for (String s : times) {
            if (s != null) {
                sb.append(s);
            }
        }
        String s = sb.toString();
        return s;
    }

    public static String getFormatString(String str) {
        // Left-pads a non-empty string shorter than five characters with zeros, e.g. "42" becomes
        // "00042"; null, empty, or five or more characters are returned unchanged.
        if (!isEmpty(str) && str.length() < 5) {
            if (str.length() == 1) {
                str = "0000" + str;
            } else if (str.length() == 2) {
                str = "000" + str;
            } else if (str.length() == 3) {
                str = "00" + str;
            } else if (str.length() == 4) {
                str = "0" + str;
            } else {
                str = "";
            }
        }
        return str;
    }

    public static boolean isTodaySin(String timeStr) {
        String formatStr = "yyyy年MM月dd日";
        // The current time in milliseconds has 13 digits, so getDate reads it as milliseconds.
        String timeMiliStr = new Date().getTime() + "";
        String now = getDate(timeMiliStr, formatStr);
        String comTime = getDate(timeStr, formatStr);
        // Both times are reduced to the day in the default time zone; if timeStr cannot be parsed,
        // comTime is null and the result is false.
        return (now.equals(comTime));
    }

    public static String setCountDown(TextView textView, int hour, int min, int sec) {

        int hourInterval = 24 - hour;
        int minInterval = 60 - min;
        int secInterval = 60 - sec;

        return "";

    }

    /**
     * 设置字体颜色，[&]包围的文字显示为灰色#B2B2B2
     *
     * @param textView
     * @param text
     */
    public static void setTextViewColorText(TextView textView, String text) {

        if (!text.contains("[&]")) {
            textView.setText(text);
        } else {
            Pattern p = Pattern.compile("\\[&\\](.*?)\\[&\\]");
            Matcher m = p.matcher(text);
            // The builder holds the text with every "[&]" removed, while the matcher still reports
            // positions in the original text.
            String newString = text.replace("[&]", "");
            SpannableStringBuilder builder = new SpannableStringBuilder(newString);

            int removed = 0;
            while (m.find()) {
                // Each earlier pair removed two 3-character markers, so 6 is subtracted per pair.
                // Example: "a[&]bc[&]d" becomes "abcd", the first match starts at 1, and "bc" is
                // coloured over 1..3.
                int start = m.start() - removed;
                removed += 6;
                int end = start + m.group(1).length();
                System.out.println("可以替换颜色的地方-->>" + start + "," + end);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color
                        .parseColor("#B2B2B2"));
                // An empty pair "[&][&]" gives end == start and is skipped, because no span is set
                // for zero length.
                if (end > start) {
                    builder.setSpan(redSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(builder);

        }
    }


    /**
     * Same marker handling as the two-argument version, but the colour comes from the caller.
     */
    public static void setTextViewColorText(TextView textView, String text, String color) {

        if (!text.contains("[&]")) {
            textView.setText(text);
        } else {
            Pattern p = Pattern.compile("\\[&\\](.*?)\\[&\\]");
            Matcher m = p.matcher(text);
            String newString = text.replace("[&]", "");
            SpannableStringBuilder builder = new SpannableStringBuilder(newString);

            int removed = 0;
            while (m.find()) {
                int start = m.start() - removed;
                removed += 6;
                int end = start + m.group(1).length();
                System.out.println("可以替换颜色的地方-->>" + start + "," + end);
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read, and nothing here catches it.
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color
                        .parseColor(color));
                if (end > start) {
                    builder.setSpan(redSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            textView.setText(builder);

        }
    }
}
