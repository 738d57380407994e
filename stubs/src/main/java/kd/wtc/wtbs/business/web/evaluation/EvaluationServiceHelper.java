// Stand-in for the attendance base library's evaluation helper, on DataStore.
package kd.wtc.wtbs.business.web.evaluation;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.web.WTCRosterService;
import kd.wtc.wtbs.business.web.roster.model.RosterQuery;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;

public class EvaluationServiceHelper {
    public static DutyShiftResponse getDutyShiftsByAttFileBoId(List<Long> attFileBoIds, Date startDate, Date endDate) {
        DynamicObject[] rosterDys = WTCRosterService.getPersonRosterDys(RosterQuery.of(attFileBoIds, startDate, endDate, null, null));
        List<Long> shiftBoIds = Arrays.stream(rosterDys).map(dy -> dy.getLong("shift")).collect(Collectors.toList());
        return new DutyShiftResponse(WTCRosterService.getShiftDutyMapByAttFileBaseBoId(attFileBoIds, startDate, endDate, rosterDys),
                DataStore.query("wtbd_shift", null, new QFilter("boid", "in", shiftBoIds)));
    }
}
