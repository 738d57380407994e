// Stand-in for the host platform's entity row: a plain field map.
package kd.bos.dataentity.entity;

import java.util.Date;
import java.util.HashMap;

public class DynamicObject extends HashMap<String, Object> {
    public DynamicObject set(String field, Object value) {
        put(field, value);
        return this;
    }

    public long getLong(String field) {
        Object value = get(field);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public String getString(String field) {
        Object value = get(field);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String field) {
        return Boolean.TRUE.equals(get(field));
    }

    public Date getDate(String field) {
        return (Date) get(field);
    }
}
