/*
 * Date and time helpers built on Calendar and SimpleDateFormat in the device's default time zone.
 * They read "now", convert between date strings and epoch milliseconds, compute month and week
 * bounds, compare dates, and do arithmetic on clock times given as "HH:mm" or as minute counts.
 * The methods are independent and keep no state, and each builds its own formatter per call. Most
 * parse helpers print parse errors and return 0, "" or false instead of throwing; parseDateTime is
 * the exception.
 */
package com.caldenex.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public DateUtils() {
    }

    // 获取当前时间戳
    public static long currentMillis() {
        long a = System.currentTimeMillis();
        return a;
    }


    // 获取当前后台格式时间
    public static String getNowDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1 = dateFormat.format(new Date());
        return date1;
    }

    /**
     * 当前小时
     */
    public static int getCurrentHour() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 当前日期天
     */
    public static int getCurrentDay() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前日期字符串
     */
    public static String getToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date());
    }

    //格式化时间戳
    public static String formatMillis(String formatSt, String millis) {
        // millis must be a decimal epoch-millisecond string, or Long.parseLong throws.
        Date date1 = new Date(Long.parseLong(millis));
        SimpleDateFormat dateFormat2 = new SimpleDateFormat(formatSt);
        return dateFormat2.format(date1);
    }

    //获取当前时间到今天指定时间点的剩余时间
    public static String getRemainingTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        try {
            String nowDate = sdf.format(new Date());
            // Formatting and parsing back drops the milliseconds, so the difference below is in
            // whole seconds.
            d1 = sdf.parse(nowDate);
            Calendar calendar = Calendar.getInstance();
            // A date is built from today's fields, and time plus "00" must complete the HH:mm:ss
            // pattern; for example "18:30:" becomes "18:30:00". Other forms throw a
            // ParseException, and the method returns "".
            String endTime = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                    + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + time + "00";
            Date endDate = sdf.parse(endTime);
            //求出现在的时间与指定时间点的差值（秒）
            long diff = (endDate.getTime() - d1.getTime()) / 1000;
            //计算差多少天
            long day = diff / (60 * 60 * 24);
            //计算差多少小时
            long hour = diff % (60 * 60 * 24) / (60 * 60);
            //计算差多少分钟
            long min = diff % (60 * 60) / 60;
            //计算差多少秒
            long s = diff % 60;
            StringBuilder builder = new StringBuilder();
            // Zero parts are left out, so an equal time returns "". A time already past gives
            // negative parts: -90 seconds gives "-1分-30秒".
            if (day != 0) {
                builder.append(day + "天");
            }
            if (hour != 0) {
                builder.append(hour + "小时");
            }
            if (min != 0) {
                builder.append(min + "分");
            }
            if (s != 0) {
                builder.append(s + "秒");
            }
            return builder.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 格式调整，带横线
    public static String formatDate(long lDate) {
        String dateStr = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds.
        dateStr = dateFormat.format(new Long(lDate));
        return dateStr;
    }

    // 日期时间字符串转换成只有时间
    public static String toTimeOfDay(String strTime) {
        //  格式化时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lTime = 0;
        try {
            //转时间戳
            lTime = sdf.parse(strTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, lTime is 0, and the epoch is formatted in the local zone instead of
        // the input time.
        String str = formatMillis("HH:mm:ss", lTime + "");

        return str;
    }

    // 日期转换成时间戳
    public static long parseDate(String strDate) {
        // "2024/05/03" is turned into "2024-05-03". Unparseable input gives 0.
        if (strDate.contains("/"))
            strDate = strDate.replaceAll("/", "-");
        long lDate = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            lDate = dateFormat.parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lDate;
    }

    //月份转换成时间戳
    public static long parseMonth(String strMonth) {
        // Like parseDate, with only year and month; the result is midnight on the first day of
        // that month. Failure gives 0.
        if (strMonth.contains("/"))
            strMonth = strMonth.replaceAll("/", "-");
        long longMonth = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        try {
            longMonth = dateFormat.parse(strMonth).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longMonth;
    }

    //时间转换成时间戳 格式yyyy-MM-dd HH:mm:ss
    public static long parseDateTime(String strDateTime) throws ParseException {
        long lDateTime;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lDateTime = dateFormat.parse(strDateTime).getTime();
        return lDateTime;
    }

    // 时间天数
    public static String getDateAfterDays(int days) {
        String dateStr;
        Date newDate = null;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The calendar is lenient, so an out-of-range day rolls over: the 30th of January plus 5
        // days becomes the 4th of February. A negative days value goes backward the same way.
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth + days);

        try {
            // The format-then-parse round trip produces only a date string; the time of day is
            // dropped.
            newDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateStr = dateFormat.format(newDate);
        return dateStr;
    }

    // 当前年
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        return currentYear;
    }

    // 当前月
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so January returns 1.
        return currentMonth + 1;
    }

    // 当前月的第一天 或 最后一天      true --- 第一天     false ---- 最后一天
    public static String getMonthStartOrEnd(boolean isStart, int months) {
        String dateStr;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // The month is shifted before the day is set. Day 1 gives the first day; getActualMaximum
        // gives 28 to 31 for the shifted month. For example, -1 in March gives the end of
        // February.
        calendar.add(Calendar.MONTH, months);
        if (isStart) {
            calendar.set(Calendar.DATE, 1);
        } else if (!isStart) {
            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        }
        dateStr = dateFormat.format(calendar.getTime());
        return dateStr;
    }

    // N月后的时间日期
    public static String getDateAfterMonths(int months) {
        String dateStr;
        Date newDate = null;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add clamps the day to the target month's length, so the 31st of January plus one month
        // becomes the last day of February.
        calendar.add(Calendar.MONTH, months);
        try {
            newDate = dateFormat.parse(dateFormat.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateStr = dateFormat.format(newDate);
        return dateStr;
    }

    /**
     * 获取这周的日期，也可以获取之前和以后的
     *
     * @param c
     * @param week 相对于今天的天数偏移
     */
    public static String[] getWeekRange(Calendar c, int week, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String[] days = new String[2];
        // 周从星期一开始 ，默认周日
        if (week != 0) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth + week);
            c = calendar;
        }
        // DAY_OF_WEEK is 1 for Sunday and 2 for Monday, so this moves back to Monday; on a Sunday it
        // moves back six days.
        c.add(Calendar.DAY_OF_WEEK, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String beginTime = sdf.format(c.getTime());
        // For the current week the range ends today; for any other offset it ends on the Sunday
        // six days after Monday. For example, week = 7 on a Wednesday gives next Monday to next
        // Sunday.
        if (week == 0) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            c = calendar;
        } else {
            c.add(Calendar.DAY_OF_WEEK, 6);
        }
        String endTime = sdf.format(c.getTime());
        days[0] = beginTime;
        days[1] = endTime;
        return days;
    }

    // 判断时间  格式yyyy-MM-dd  startTime >= endTime  true
    public static boolean isDateOnOrAfter(String startTime, String endTime) {
        boolean isYes = false;
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = dateFormat.parse(startTime);
            dateEnd = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // A string that can't be parsed gives false. Otherwise the result is true when
            // startTime is on or after endTime.
            return false;
        }
        if (dateStart.getTime() < dateEnd.getTime()) {
            isYes = false;
        } else if (dateStart.getTime() == dateEnd.getTime()) {
            isYes = true;
        } else {
            isYes = true;
        }
        return isYes;
    }

    // 判断时间  格式由format指定 startTime >= endTime  true
    public static boolean isTimeOnOrAfter(String startTime, String endTime, String format) {
        boolean isYes = false;
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date dateStart = null;
        Date dateEnd = null;
        try {
            dateStart = dateFormat.parse(startTime);
            dateEnd = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Same rule as isDateOnOrAfter, using the given pattern for both strings.
            return false;
        }
        if (dateStart.getTime() < dateEnd.getTime()) {
            isYes = false;
        } else if (dateStart.getTime() == dateEnd.getTime()) {
            isYes = true;
        } else {
            isYes = true;
        }
        return isYes;
    }

    public static Date getMonthFirstDay(int year, int month) {
        //1.取得输入年月的第一天
        Calendar calFirst = Calendar.getInstance();
        calFirst.set(Calendar.YEAR, year);
        // Calendar.MONTH counts from 0, so passing a month from 1 to 12 lands on the following
        // month. Stepping back one day and then setting day 1 gives the first day of the month
        // passed in. For example, (2024, 3) goes April 1, then March 31, then March 1 at 00:00:00.
        calFirst.set(Calendar.MONTH, month);
        calFirst.set(Calendar.DATE, 1);
        calFirst.set(Calendar.HOUR_OF_DAY, 0);
        calFirst.set(Calendar.MINUTE, 0);
        calFirst.set(Calendar.SECOND, 0);
        calFirst.add(Calendar.DATE, -1);
        calFirst.getTime();
        calFirst.set(Calendar.DATE, 1);
        return calFirst.getTime();
    }

    /**
     * 得到一个月最后一天日期
     *
     * @param year  年
     * @param month 月，1-12
     */
    public static Date getMonthLastDay(int year, int month) {
        //1.取得输入年月的最后一天
        Calendar calLast = Calendar.getInstance();
        calLast.set(Calendar.YEAR, year);
        // As in getMonthFirstDay, month 2 selects March 1 at 23:59:59, and the day before is
        // February 29 in 2024. Month 12 rolls to January of the next year, so the result is
        // December 31.
        calLast.set(Calendar.MONTH, month);
        calLast.set(Calendar.DATE, 1);    //把日期设置为当月第一天
        calLast.set(Calendar.HOUR_OF_DAY, 23);
        calLast.set(Calendar.MINUTE, 59);
        calLast.set(Calendar.SECOND, 59);
        calLast.add(Calendar.DATE, -1);
        Date lastDate = calLast.getTime();
        calLast.set(Calendar.DATE, 1);//设为当前月的1号
        calLast.getTime();
        return lastDate;
    }


    /**
     * 得到两个时间相差的分钟数
     *
     * @param start "HH:mm"
     * @param end   "HH:mm"
     */
    public static int getMinutesBetween(String start, String end) {
        int startHour = 0;
        int startMinute = 0;
        int endHour = 0;
        int endMinute;
        // Two plain minute counts and two "HH:mm" strings are both accepted. Mixed forms or a null
        // give 0.
        if (null != start && null != end && !start.contains(":") && !end.contains(":")) {
            int s = Integer.parseInt(start);
            int ms = Integer.parseInt(end);
            startHour = s / 60;
            startMinute = s % 60;
            endHour = ms / 60;
            endMinute = ms % 60;
        } else if (null != start && null != end && start.contains(":") && end.contains(":")) {
            String[] ss = start.split(":");
            String[] es = end.split(":");
            startHour = Integer.parseInt(ss[0]);
            startMinute = Integer.parseInt(ss[1]);
            endHour = Integer.parseInt(es[0]);
            endMinute = Integer.parseInt(es[1]);
        } else {
            return 0;
        }

        // An end hour earlier than the start hour is read as the next day. For example, 22:30 to
        // 01:15 becomes 25:15, then 24:75, giving 165 minutes.
        if (endHour < startHour) {
            endHour += 24;
        }
        if (endMinute < startMinute) {
            endHour--;
            endMinute += 60;
        }
        return (endHour - startHour) * 60 + (endMinute - startMinute);
    }

    /**
     * 计算出22:00之后index分钟的时间
     */
    public static String formatMinutesAsTime(int index) {
        int[] time = {22, 0};//开始时间
        int addHour = index / 60;
        // The hour wraps past midnight once: index 150 gives 24, wraps to 0, and the result is
        // "00:30". Under 60 only the minutes change, so 45 gives "22:45".
        if (addHour > 0) {
            time[0] = addHour + time[0];
            if (time[0] >= 24) {
                time[0] = time[0] - 24;
            }
            if (index >= 60) {
                time[1] = index % 60;
            } else {
                time[1] = index;
            }
        } else {
            time[1] = index;
        }
        String hour;
        String minute;
        if (time[0] >= 10) {
            hour = time[0] + "";
        } else {
            hour = "0" + time[0];
        }
        if (time[1] >= 10) {
            minute = time[1] + "";
        } else {
            minute = "0" + time[1];
        }
        return hour + ":" + minute;
    }

    /**
     * 时间的格式HH:mm 转成分钟
     *
     * @param time
     */
    public static int timeToMinutes(String time) {
        // null, "" and "null" give 0. "07:30" gives 450, and text without a colon is read as a
        // minute count.
        if (!CommonUtils.isEmptyOrNull(time)) {
            if (time.contains(":")) {
                String[] split = time.split(":");
                return Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
            } else {
                return Integer.parseInt(time);
            }
        } else {
            return 0;
        }
    }


}
