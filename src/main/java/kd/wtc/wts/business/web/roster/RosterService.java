/*
 * Derives shift and holiday details from duty shifts. getShiftIsOffInfo gathers the shift boids,
 * loads every version of those shifts and keeps each shift's off flag. getHolidayDetail parses
 * each duty shift's comma-separated holiday ids into the two collections the caller passes in. It
 * then asks RosterDataService for the names of every id now in holidayIdSet.
 */
package kd.wtc.wts.business.web.roster;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;

/**
 * Shift and holiday details of duty shifts.
 */
public class RosterService {
    /**
     * There are no fields, so the single instance can be shared.
     */
    private static final RosterService INSTANCE = new RosterService();

    public static RosterService getInstance() {
        return INSTANCE;
    }

    /**
     * Shift boid to its off flag, taken from the latest version.
     */
    public Map<Long, Boolean> getShiftIsOffInfo(List<DutyShift> dutyShifts) {
        // Duplicate shift ids collapse in the set, so each shift is loaded once.
        Set<Long> shiftBoIds = dutyShifts.stream().map(DutyShift::getShiftId).collect(Collectors.toSet());
        // Rows are sorted ascending by bsed, and the merge keeps the later value, so the version
        // with the latest bsed sets the flag. For example, versions from 2020 (isoff false) and
        // 2025 (isoff true) give true.
        return Arrays.stream(DataStore.query("wtbd_shift", "boid,isoff,bsed", new QFilter("boid", "in", shiftBoIds)))
                .sorted(Comparator.comparing((DynamicObject dy) -> dy.getDate("bsed")))
                .collect(Collectors.toMap(dy -> dy.getLong("boid"), dy -> dy.getBoolean("isoff"), (o1, o2) -> o2));
    }

    /**
     * Fills holidayMap (duty shift id to its holiday ids) and holidayIdSet, and returns the names by id.
     */
    public Map<Long, String> getHolidayDetail(List<DutyShift> dutyShifts, Map<Long, Set<Long>> holidayMap, Set<Long> holidayIdSet) {
        for (DutyShift dutyShift : dutyShifts) {
            // Duty shifts with no holiday text add nothing to either collection.
            if (HRStringUtils.isNotEmpty(dutyShift.getHoliday())) {
                // The text must be ids separated by bare commas: "1,3" gives {1, 3}, but "1, 3"
                // makes Long.parseLong throw NumberFormatException on " 3".
                Set<Long> holidayIds = Arrays.stream(dutyShift.getHoliday().split(",")).map(Long::parseLong).collect(Collectors.toSet());
                // A later duty shift with the same id replaces the earlier entry.
                holidayMap.put(dutyShift.getId(), holidayIds);
                holidayIdSet.addAll(holidayIds);
            }
        }
        // Names are looked up for the whole set, including any ids the caller had already put in
        // it.
        return RosterDataService.getInstance().queryHolidayNameMap(holidayIdSet);
    }
}
