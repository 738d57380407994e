// Stand-in for the attendance base library's repackaged date helper; hands on to commons-lang3.
package kd.wtc.wtbs.common.util.third.util;

public class DateUtils extends org.apache.commons.lang3.time.DateUtils {
}
