// Stand-in for the attendance base library's date helper; hands on to commons-lang3.
package kd.wtc.wtbs.common.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class WTCDateUtils {
    public static Date getBeginDayOfMonth(String yearMonth) {
        return parseDate(yearMonth, "yyyy-MM");
    }

    public static Date getLastDayOfMonth(String yearMonth) {
        return DateUtils.addDays(DateUtils.addMonths(getBeginDayOfMonth(yearMonth), 1), -1);
    }

    public static Date getMaxEndDate() {
        return parseDate("2999-12-31", "yyyy-MM-dd");
    }

    public static Date getMaxDate(Date first, Date second) {
        return first.after(second) ? first : second;
    }

    public static Date getMinDate(Date first, Date second) {
        return first.before(second) ? first : second;
    }

    public static String date2Str(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }

    public static Date parseDate(String text, String pattern) {
        try {
            return DateUtils.parseDateStrictly(text, pattern);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // Whether date lies between start and end, both included, compared by day.
    public static boolean betweenDay(Date date, Date start, Date end) {
        return DateUtils.truncatedCompareTo(date, start, Calendar.DATE) >= 0
                && DateUtils.truncatedCompareTo(date, end, Calendar.DATE) <= 0;
    }
}
