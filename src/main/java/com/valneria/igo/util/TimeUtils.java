/*
 * Date and time helpers for chat timestamps and timed refreshes. formatChatTime picks a pattern by
 * testing the time against today's and yesterday's bounds, which todayRange and yesterdayRange
 * compute afresh in the default time zone on every call. getRefreshDelay turns a daily time of day
 * into milliseconds to wait from the time UserPrefs reports.
 */
package com.valneria.igo.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtils {

    public static String formatChatTime(Date date) {
        String time;
        long millis = date.getTime();
        if (isToday(millis)) {
            Calendar instance = GregorianCalendar.getInstance();
            instance.setTime(date);
            int hour = instance.get(Calendar.HOUR_OF_DAY);
            // Today uses a 12-hour clock after a period label: above 17 is evening, 6 and under
            // early morning, 12 to 17 afternoon, 7 to 11 morning; 14:05 takes the afternoon branch
            // and prints 02:05.
            if (hour > 17) {
                time = "晚上 hh:mm";
            } else if (hour <= 6) {
                time = "凌晨 hh:mm";
            } else if (hour > 11) {
                time = "下午 hh:mm";
            } else {
                time = "上午 hh:mm";
            }
        } else if (isYesterday(millis)) {
            time = "昨天 HH:mm";
        } else {
            time = "M月d日 HH:mm";
        }
        return new SimpleDateFormat(time, Locale.CHINA).format(date);
    }

    private static TimeRange todayRange() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startTime = c.getTime().getTime();

        c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long endTime = c.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setStart(startTime);
        range.setEnd(endTime);
        return range;
    }

    private static TimeRange yesterdayRange() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long startTime = c.getTime().getTime();

        c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        long endTime = c.getTime().getTime();

        TimeRange range = new TimeRange();
        range.setStart(startTime);
        range.setEnd(endTime);
        return range;
    }

    public static long getRefreshDelay(String time) {
        long delay = 0L;
        try {
            // Empty or unparseable input returns 0, with no 20-second margin.
            if (TextUtils.isEmpty(time)) return 0;
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date refreshTime = dateFormat.parse(time);

            // The current time is formatted and parsed with the same HH:mm:ss pattern, so both
            // values share one date and their difference is purely time of day.
            String currentDate = dateFormat.format(new Date(UserPrefs.getCurrentTime()));
            Date currentTime = dateFormat.parse(currentDate);
            delay = refreshTime.getTime() - currentTime.getTime();
            // A time already passed today moves to tomorrow: refresh 08:00:00 at 23:00:00 gives
            // -15 h, plus 24 h is 9 h or 32,400,000 ms, plus the 20 s is 32,420,000.
            if (delay < 0L){
                delay += 24 * 60 * 60 * 1000;
            }
            //延迟20s开启刷新
            delay += 20000L;
            return delay;
        }catch (ParseException ignore){
        }
        return delay;
    }

    /**
     * Bounds are exclusive, so the first and last millisecond of a day fall outside; exactly
     * midnight today matches neither day and gets the month-day pattern.
     */
    private static boolean isToday(long when) {
        TimeRange range = todayRange();
        return when > range.getStart() && when < range.getEnd();
    }

    private static boolean isYesterday(long when) {
        TimeRange range = yesterdayRange();
        return when > range.getStart() && when < range.getEnd();
    }

    public static String formatTime(long timeMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }
}
