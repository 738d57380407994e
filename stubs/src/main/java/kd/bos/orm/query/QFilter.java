// Stand-in for the host platform's query filter: one property compared with one value.
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Date;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public boolean test(DynamicObject row) {
        Object field = row.get(property);
        if ("in".equals(cp)) {
            return ((Collection<?>) value).stream().anyMatch(item -> Objects.equals(compare(field, item), 0));
        }
        Integer result = compare(field, value);
        switch (cp) {
            case "=":
                return result != null && result == 0;
            case "!=":
                return result == null || result != 0;
            case ">":
                return result != null && result > 0;
            case ">=":
                return result != null && result >= 0;
            case "<":
                return result != null && result < 0;
            case "<=":
                return result != null && result <= 0;
            default:
                throw new IllegalArgumentException("unknown compare type: " + cp);
        }
    }

    // Numbers by value, dates by time; null when the two can't be ordered.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Integer compare(Object left, Object right) {
        if (left == null || right == null) {
            return left == right ? 0 : null;
        }
        if (left instanceof Number && right instanceof Number) {
            return Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue());
        }
        if (left instanceof Date && right instanceof Date) {
            return Long.compare(((Date) left).getTime(), ((Date) right).getTime());
        }
        if (left instanceof Comparable && left.getClass() == right.getClass()) {
            return ((Comparable) left).compareTo(right);
        }
        return Objects.equals(left, right) ? 0 : null;
    }

    @Override
    public String toString() {
        return property + " " + cp + " " + value;
    }
}
