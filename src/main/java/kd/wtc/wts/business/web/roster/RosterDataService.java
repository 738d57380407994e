/*
 * Loads holiday names and shift versions from the data store for roster code, through one shared
 * instance from getInstance. queryShiftHisInfoByBoId turns every shift row of the given boids into
 * a ShiftInfoVo. getShiftVersionInfo then picks, from such a list, the version whose bsed..bsled
 * range holds a given day.
 */
package kd.wtc.wts.business.web.roster;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wts.common.model.roster.ShiftInfoVo;

/**
 * Reads holidays and shift versions for the roster.
 */
public class RosterDataService {
    /**
     * The instance holds no state, so all callers can share it.
     */
    private static final RosterDataService INSTANCE = new RosterDataService();

    public static RosterDataService getInstance() {
        return INSTANCE;
    }

    public Map<Long, String> queryHolidayNameMap(Set<Long> holidayIds) {
        // Collectors.toMap throws IllegalStateException if two returned rows share an id.
        return Arrays.stream(DataStore.query("wtbd_holiday", "id,name", new QFilter("id", "in", holidayIds)))
                .collect(Collectors.toMap(dy -> dy.getLong("id"), dy -> dy.getString("name")));
    }

    /**
     * Every version of the given shifts.
     */
    public List<ShiftInfoVo> queryShiftHisInfoByBoId(Set<Long> shiftBoIds) {
        // starttime and endtime are narrowed to int. They are seconds from the start of the day
        // and may pass 86400: a shift from 22:00 to 06:00 of the next day is 79200..108000.
        return Arrays.stream(DataStore.query("wtbd_shift", "boid,starttime,endtime,offnonplan,bsed,bsled",
                        new QFilter("boid", "in", shiftBoIds)))
                .map(dy -> new ShiftInfoVo(dy.getLong("boid"), (int) dy.getLong("starttime"), (int) dy.getLong("endtime"),
                        dy.getBoolean("offnonplan"), dy.getDate("bsed"), dy.getDate("bsled")))
                .collect(Collectors.toList());
    }

    /**
     * The version valid on that day, or null.
     */
    public ShiftInfoVo getShiftVersionInfo(List<ShiftInfoVo> shiftInfoVos, Date date) {
        // A null list gives null, the same as an empty list or a list with no match.
        if (shiftInfoVos == null) {
            return null;
        }
        // WTCDateUtils.betweenDay tests the day against the version's bsed and bsled, and the
        // first match in list order wins.
        return shiftInfoVos.stream().filter(vo -> WTCDateUtils.betweenDay(date, vo.getBsed(), vo.getBsled()))
                .findFirst().orElse(null);
    }
}
