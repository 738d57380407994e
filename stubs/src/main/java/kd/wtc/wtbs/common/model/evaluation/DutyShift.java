// Stand-in for the attendance base library's duty shift: one roster day of a file.
package kd.wtc.wtbs.common.model.evaluation;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.enums.DateAttribute;

public class DutyShift {
    private final long id;
    private final long shiftId;
    private final Date rosterDate;
    private final String rosterType;
    private final DateAttribute dateAttribute;
    private final String holiday;

    public DutyShift(DynamicObject roster) {
        id = roster.getLong("id");
        shiftId = roster.getLong("shift");
        rosterDate = roster.getDate("rosterdate");
        rosterType = roster.getString("rostertype");
        dateAttribute = DateAttribute.from(roster.getString("dateattribute"));
        holiday = roster.getString("holiday");
    }

    public long getId() {
        return id;
    }

    public long getShiftId() {
        return shiftId;
    }

    public Date getRosterDate() {
        return rosterDate;
    }

    public String getRosterType() {
        return rosterType;
    }

    public DateAttribute getDateAttribute() {
        return dateAttribute;
    }

    public String getHoliday() {
        return holiday;
    }
}
