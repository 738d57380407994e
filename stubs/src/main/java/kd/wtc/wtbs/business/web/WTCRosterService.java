// Stand-in for the attendance base library's roster service, on DataStore.
package kd.wtc.wtbs.business.web;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.web.roster.model.RosterQuery;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class WTCRosterService {
    public static DynamicObject[] getPersonRosterDys(RosterQuery query) {
        return DataStore.query("wts_roster", query.getSelectProperties(),
                new QFilter("attfilebo", "in", query.getAttFileBoIds()),
                new QFilter("rosterdate", ">=", query.getStartDate()),
                new QFilter("rosterdate", "<=", query.getEndDate()), query.getFilter());
    }

    public static Map<Long, List<DutyShift>> getShiftDutyMapByAttFileBaseBoId(List<Long> attFileBoIds, Date startDate, Date endDate,
                                                                             DynamicObject[] rosterDys) {
        return Arrays.stream(rosterDys)
                .filter(dy -> attFileBoIds.contains(dy.getLong("attfilebo"))
                        && WTCDateUtils.betweenDay(dy.getDate("rosterdate"), startDate, endDate))
                .collect(Collectors.groupingBy(dy -> dy.getLong("attfilebo"),
                        Collectors.mapping(DutyShift::new, Collectors.toList())));
    }

    // Keyed by work schedule id followed by the "yyyy-MM-dd" date.
    public static Map<String, DynamicObject> getWorkScheduleEntryMap(Date startDate, Date endDate, Set<Long> workScheduleIds) {
        return Arrays.stream(DataStore.query("wtbd_workschentry", null,
                        new QFilter("workschedule", "in", workScheduleIds),
                        new QFilter("date", ">=", startDate), new QFilter("date", "<=", endDate)))
                .collect(Collectors.toMap(dy -> dy.getLong("workschedule") + WTCDateUtils.date2Str(dy.getDate("date"), "yyyy-MM-dd"),
                        Function.identity(), (o1, o2) -> o2));
    }
}
