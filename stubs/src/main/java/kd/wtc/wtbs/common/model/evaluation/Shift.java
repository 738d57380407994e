// Stand-in for the attendance base library's shift: one version of a shift.
package kd.wtc.wtbs.common.model.evaluation;

import kd.bos.dataentity.entity.DynamicObject;

public class Shift {
    private final long id;
    private final boolean off;

    public Shift(DynamicObject shiftVersion) {
        id = shiftVersion.getLong("id");
        off = shiftVersion.getBoolean("isoff");
    }

    public long getId() {
        return id;
    }

    public boolean isOff() {
        return off;
    }
}
