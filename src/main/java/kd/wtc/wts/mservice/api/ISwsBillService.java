/*
 * Declares the shift swap bill service: range queries grouped by file or as a list, discarding a
 * file's bills, and resolving each file's swap rule on a date.
 */
package kd.wtc.wts.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sdk.wtc.wts.common.SwRuleQuery;
import kd.sdk.wtc.wts.common.SwRuleResp;
import kd.wtc.wtbs.common.bill.BillQueryParam;

/**
 * Shift swap bill service.
 */
public interface ISwsBillService {
    /**
     * Groups the bills by file boid and leaves out files without bills.
     */
    Map<Long, List<DynamicObject>> querySwsBill(List<Long> attFileBoIds, Date startDate, Date endDate, QFilter qFilter);

    List<DynamicObject> queryBill(BillQueryParam billQueryParam);

    /**
     * In the tests, every bill of the listed files is marked discarded.
     */
    void discardBill(List<Long> attFileBoIdList);

    /**
     * Returns one response for each query, in query order.
     */
    List<SwRuleResp> fillSWRuleInfo(List<SwRuleQuery> swRuleQueryList);
}
