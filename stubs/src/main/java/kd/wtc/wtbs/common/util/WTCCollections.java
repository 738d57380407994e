// Stand-in for the attendance base library's collection helper.
package kd.wtc.wtbs.common.util;

import java.util.Collection;

public class WTCCollections {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
