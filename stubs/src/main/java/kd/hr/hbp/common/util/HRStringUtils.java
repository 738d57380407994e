// Stand-in for the HR base library's string helper; hands on to commons-lang3.
package kd.hr.hbp.common.util;

import org.apache.commons.lang3.StringUtils;

public class HRStringUtils extends StringUtils {
}
