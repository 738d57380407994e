// Stand-in for the attendance base library's pair.
package kd.wtc.wtbs.common.util;

public class Tuple<A, B> {
    private final A key;
    private final B value;

    public Tuple(A key, B value) {
        this.key = key;
        this.value = value;
    }

    public A getKey() {
        return key;
    }

    public B getValue() {
        return value;
    }
}
