/*
 * Reads shift swap bills whose swap date falls in a range for a set of attendance files, either as
 * a flat list or grouped by file boid. The grouping overload builds a BillQueryParam and delegates
 * to the list overload, so both share one query.
 */
package kd.wtc.wts.business.web.swshift;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.bill.BillQueryParam;

/**
 * Reads shift swap bills.
 */
public class SwShiftBillDataService {
    /**
     * This is a shared, stateless instance.
     */
    private static final SwShiftBillDataService INSTANCE = new SwShiftBillDataService();

    public static SwShiftBillDataService getInstance() {
        return INSTANCE;
    }

    /**
     * The bills of the files with a swap date in the range, grouped by file boid.
     */
    public Map<Long, List<DynamicObject>> querySwsBill(List<Long> attFileBoIds, Date startDate, Date endDate, QFilter qFilter) {
        // Files with no bill in the range get no key. For example, if the only bill of file 200 is
        // filtered out, only 100 remains.
        return querySwsBill(new BillQueryParam(attFileBoIds, startDate, endDate, qFilter)).stream()
                .collect(Collectors.groupingBy(dy -> dy.getLong("attfilebo")));
    }

    public List<DynamicObject> querySwsBill(BillQueryParam param) {
        // Both swap date bounds are inclusive, and the caller's extra filter is added to the three
        // built here.
        return Arrays.asList(DataStore.query("wts_swshiftbill", null,
                new QFilter("attfilebo", "in", param.getAttFileBoIds()),
                new QFilter("swapdate", ">=", param.getStartDate()),
                new QFilter("swapdate", "<=", param.getEndDate()), param.getQFilter()));
    }
}
