// Stand-in for the attendance base library's repackaged map helper; hands on to Guava.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class Maps {
    public static <K, V> HashMap<K, V> newHashMap() {
        return com.google.common.collect.Maps.newHashMap();
    }

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int size) {
        return com.google.common.collect.Maps.newHashMapWithExpectedSize(size);
    }

    public static <K, V> LinkedHashMap<K, V> newLinkedHashMapWithExpectedSize(int size) {
        return com.google.common.collect.Maps.newLinkedHashMapWithExpectedSize(size);
    }
}
