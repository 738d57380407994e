// Stand-in for the HR base library's date helper; hands on to commons-lang3.
package kd.hr.hbp.common.util;

import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.commons.lang3.time.DateUtils;

public class HRDateTimeUtils {
    public static String format(Date date, String pattern) {
        return DateFormatUtils.format(date, pattern);
    }

    public static Date addSecond(Date date, int seconds) {
        return DateUtils.addSeconds(date, seconds);
    }
}
