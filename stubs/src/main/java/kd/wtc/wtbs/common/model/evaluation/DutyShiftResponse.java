// Stand-in for the attendance base library's evaluation answer: duty shifts and their shift versions.
package kd.wtc.wtbs.common.model.evaluation;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.util.DateUtils;

public class DutyShiftResponse {
    private final Map<Long, List<DutyShift>> dutyShiftMap;
    private final DynamicObject[] shiftVersions;

    public DutyShiftResponse(Map<Long, List<DutyShift>> dutyShiftMap, DynamicObject[] shiftVersions) {
        this.dutyShiftMap = dutyShiftMap;
        this.shiftVersions = shiftVersions;
    }

    // A day set by hand (roster type "1") wins over a synced one.
    public Optional<DutyShift> getDutyShift(Long attFileBoId, Date day) {
        return dutyShiftMap.getOrDefault(attFileBoId, Collections.emptyList()).stream()
                .filter(dutyShift -> DateUtils.isSameDay(dutyShift.getRosterDate(), day))
                .min((e1, e2) -> Boolean.compare(!"1".equals(e1.getRosterType()), !"1".equals(e2.getRosterType())));
    }

    public Optional<Shift> getCurrShiftHis(Long attFileBoId, Date day) {
        return getDutyShift(attFileBoId, day).flatMap(dutyShift -> Arrays.stream(shiftVersions)
                .filter(version -> version.getLong("boid") == dutyShift.getShiftId()
                        && WTCDateUtils.betweenDay(day, version.getDate("bsed"), version.getDate("bsled")))
                .findFirst().map(Shift::new));
    }
}
