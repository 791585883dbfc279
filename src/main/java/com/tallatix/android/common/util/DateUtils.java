package com.tallatix.android.common.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    // ========== isSameDay ==============//

    /**
     * @param day1 要比较的日期1
     * @param day2 要比较的日期2
     * @return 日期是否同一天
     */
    public static boolean isSameDayMillis(long day1, long day2) {
        java.util.Date date1 = new java.util.Date(day1);
        java.util.Date date2 = new java.util.Date(day2);
        return isSameDay(date1, date2);
    }

    /**
     * <p>Checks if two dates are on the same day ignoring time.</p>
     *
     * @param date1 the first date, not altered, not null
     * @param date2 the second date, not altered, not null
     * @return true if they represent the same day
     * @throws IllegalArgumentException if either date is <code>null</code>
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) throw new IllegalArgumentException("The date must not be null");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDayCalendar(cal1, cal2);
    }

    /**
     * @param date1 要比较的日期1
     * @param date2 要比较的日期2
     * @return 日期是否同一天
     */
    public static boolean isSameDayCalendar(Calendar date1, Calendar date2) {
        if (date1 == null || date2 == null) throw new IllegalArgumentException("The date must not be null");
        // 纪元、年份或一年中的第几天不同则返回false
        if (date1.get(Calendar.ERA) != date2.get(Calendar.ERA) ||
                date1.get(Calendar.YEAR) != date2.get(Calendar.YEAR) ||
                date1.get(Calendar.DAY_OF_YEAR) != date2.get(Calendar.DAY_OF_YEAR)) return false;
        return true;
    }

    /**
     * 计算两个时间之间相差的自然天数，date2早于date1时返回-1
     */
    public static int getDayDifference(long date1, long date2) {
        if (date2 < date1) return -1;
        return getDayDifferenceMillis(date1, date2);
    }

    /**
     * @param date1 毫秒值1
     * @param date2 毫秒值2
     * @return 毫秒相差的天数
     */
    public static int getDayDifferenceMillis(long date1, long date2) {
        return getDayDifferenceOfDates(new Date(date1), new Date(date2));
    }

    /**
     * 计算两个日期之间相差的自然天数，不足一天但跨过日期时多算一天
     */
    public static int getDayDifferenceOfDates(Date date1, Date date2) {
        if (date1 == null || date2 == null)
            throw new IllegalArgumentException("The date must not be null");
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        long time1 = cal1.getTime().getTime();
        long time2 = cal2.getTime().getTime();
        int dayDifference = (int) ((time2 - time1) / (1000 * 60 * 60 * 24));
        cal2.add(Calendar.DATE, -dayDifference);
        cal2.add(Calendar.DATE, -1);
        if (cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE)) return dayDifference + 1;
        else return dayDifference;
    }

}
