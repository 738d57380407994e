// Stand-in for the remote exception-record service of the attendance evaluation app, on DataStore.
package kd.wtc.wtte.mservice;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class ExRecordService {
    public List<String> getExRecordByAttFileBo(Long employeeId, Map<Long, Tuple<Date, Date>> fileRanges, Set<Long> typeIds) {
        return toDates(exRecords(employeeId, typeIds).filter(dy -> {
            Tuple<Date, Date> range = fileRanges.get(dy.getLong("attfilebo"));
            return range != null && WTCDateUtils.betweenDay(dy.getDate("date"), range.getKey(), range.getValue());
        }));
    }

    public List<String> getExDateByPersonMonth(Long employeeId, String yearMonth, Set<Long> typeIds) {
        return toDates(exRecords(employeeId, typeIds).filter(dy -> WTCDateUtils.betweenDay(dy.getDate("date"),
                WTCDateUtils.getBeginDayOfMonth(yearMonth), WTCDateUtils.getLastDayOfMonth(yearMonth))));
    }

    // A null or empty typeIds keeps every type.
    private Stream<DynamicObject> exRecords(Long employeeId, Set<Long> typeIds) {
        QFilter typeFilter = typeIds == null || typeIds.isEmpty() ? null : new QFilter("extype", "in", typeIds);
        return Arrays.stream(DataStore.query("wtte_exrecord", null, new QFilter("employee", "=", employeeId), typeFilter));
    }

    private List<String> toDates(Stream<DynamicObject> exRecords) {
        return exRecords.map(dy -> WTCDateUtils.date2Str(dy.getDate("date"), "yyyy-MM-dd")).distinct().collect(Collectors.toList());
    }
}
