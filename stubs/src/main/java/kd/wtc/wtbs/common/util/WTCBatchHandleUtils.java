// Stand-in for the attendance base library's batch helper; hands the chunking on to Guava.
package kd.wtc.wtbs.common.util;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.common.collect.Lists;

public class WTCBatchHandleUtils {
    public static <K, V, T> void batchHandleMap(Map<K, V> result, List<T> list, int size, Function<List<T>, Map<K, V>> handler) {
        for (List<T> chunk : Lists.partition(list, size)) {
            Map<K, V> chunkResult = handler.apply(chunk);
            if (chunkResult != null) {
                result.putAll(chunkResult);
            }
        }
    }
}
