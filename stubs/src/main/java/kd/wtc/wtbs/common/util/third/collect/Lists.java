// Stand-in for the attendance base library's repackaged list helper; hands on to Guava.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.ArrayList;

public class Lists {
    public static <E> ArrayList<E> newArrayListWithCapacity(int capacity) {
        return com.google.common.collect.Lists.newArrayListWithCapacity(capacity);
    }
}
