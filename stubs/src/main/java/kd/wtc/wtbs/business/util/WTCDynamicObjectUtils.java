// Stand-in for the attendance base library's row helper.
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {
    // The id of a referenced row, or the field's own long value.
    public static long getBaseDataId(DynamicObject row, String field) {
        Object value = row.get(field);
        return value instanceof DynamicObject ? ((DynamicObject) value).getLong("id") : row.getLong(field);
    }
}
