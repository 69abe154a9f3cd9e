/*
 * Builds a 42-cell month grid for a calendar view from a date string. getCanlendaData parses the
 * string with getCalendarFormTimeStr, moves to the first of that month, then fills six
 * Monday-first weeks: cells outside the month are blank and cells inside it carry a date.
 * getDaysLenthOfMoth and isRun supply the month length, and getFormatDate turns a cell's
 * millisecond time into display text.
 */
package cn.renridor.yinglian.utils;

import cn.renridor.yinglian.constants.Constants;
import cn.renridor.yinglian.domain.ActEverydaySinCalendarItemBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历集合
 *
 */

public class CalendaUtill {


    public static final String LOG_TAG = "CalendaUtill";

    /**
     * 根据传入的时间获取一个月的日期列表
     *
     * @param timeStr
     * @param formatStr
     * @return
     */
    public static List<ActEverydaySinCalendarItemBean> getCanlendaData(String timeStr, String formatStr) {
        Calendar c = getCalendarFormTimeStr(timeStr, formatStr);
        /**
         * 重置时间日
         */
        c.set(Calendar.DAY_OF_MONTH, 1);
        List<ActEverydaySinCalendarItemBean> items = new ArrayList<>();

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7; subtracting 1 and mapping Sunday's 0 to 7
        // gives a Monday=1 to Sunday=7 index.
        int weekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekIndex == 0) {
            weekIndex = 7;
        }
        Constants.print(LOG_TAG, "星期", weekIndex + "");
        int monthIndex = c.get(Calendar.MONTH) + 1;
        int yearIndex = c.get(Calendar.YEAR);
        int dayIndex = c.get(Calendar.DAY_OF_MONTH);
        Constants.print(LOG_TAG, "年，月，日", yearIndex + "." + monthIndex + "." + dayIndex);


        int daySize = getDaysLenthOfMoth(c);
        // Example: a 31-day month starting on Wednesday gives weekIndex 3, startIndex 2 and
        // endIndex 32, so cells 2 to 32 are dated and the rest are blank.
        int startIndex = weekIndex - 1;
        int endIndex = startIndex + daySize - 1;

        // The calendar advances one day only when a dated cell is added, so each dated cell gets
        // the next day of the month, keeping the time of day that was parsed.
        for (int i = 0; i < 6 * 7; i++) {
            if (i < startIndex || i > endIndex) {
                items.add(new ActEverydaySinCalendarItemBean());
                continue;
            }
            ActEverydaySinCalendarItemBean item = new ActEverydaySinCalendarItemBean();
            item.setOrgDate(c.getTimeInMillis());
            item.setIsSin("0");
            items.add(item);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }


        return items;

    }


    private static int getDaysLenthOfMoth(Calendar c) {
        int len = -1;
        int month = c.get(Calendar.MONTH) + 1;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                len = 31;
                break;
            case 2:
                len = 28;
                // February has 29 days only in a leap year as judged by isRun.
                if (isRun(c))
                    len = 29;
                break;
            default:
                len = 30;
                break;
        }
        return len;
    }

    /**
     * 计算是否为闰年
     *
     * @param c
     * @return
     */
    private static boolean isRun(Calendar c) {

        int year = c.get(Calendar.YEAR);
        System.out.println("请输入年份:");
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; so 1900 is not a
        // leap year and 2000 is.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return true;
        }

        return false;
    }


    private static Calendar getCalendarFormTimeStr(String timeStr, String formatStr) {
        Calendar c = Calendar.getInstance();

        DateFormat format = new SimpleDateFormat(formatStr);
        Date time = new Date();
        // If parsing fails, the exception is printed and the calendar keeps the current moment, so
        // the grid shows the current month.
        try {
            time = format.parse(timeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        c.setTime(time);
        return c;
    }


    /**
     * 格式化时间
     *
     * @param time
     * @return
     */
    public static String getFormatDate(long time) {
        // DateFormat.format accepts a Long as milliseconds since the epoch and renders it in the
        // default time zone.
        DateFormat formats = new SimpleDateFormat("yyyy年MM月dd日");
        return formats.format(time);
    }

}
