/*
 * Answers each SwRuleQuery with the swap rule of the attendance file version valid on the query
 * date. For each query it makes two lookups: first the file version by boid whose start and end
 * dates cover the date, then that version's rule row for its id and name. Responses come back in
 * query order, one for each query.
 */
package kd.wtc.wts.business;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.sdk.wtc.wts.common.SwRuleQuery;
import kd.sdk.wtc.wts.common.SwRuleResp;

/**
 * Shift swap helper.
 */
public class SWApplyHelper {
    /**
     * One response a query: the swap rule of the file version valid on that date, or nulls.
     */
    public List<SwRuleResp> fillSWRuleInfo(List<SwRuleQuery> swRuleQueryList) {
        // The list is sized to the input and filled in loop order, so response i answers query i.
        List<SwRuleResp> respList = new ArrayList<>(swRuleQueryList.size());
        for (SwRuleQuery query : swRuleQueryList) {
            // A version matches when startdate <= date <= enddate, and only files[0] is used if
            // several match. For example, file 100 on 2026-06-01 matches the version running
            // 2026-01-01..2026-11-30, whose swrule is 2.
            DynamicObject[] files = DataStore.query("wtp_attfilebase", "swrule",
                    new QFilter("boid", "=", query.getAttFileBoId()),
                    new QFilter("startdate", "<=", query.getDate()), new QFilter("enddate", ">=", query.getDate()));
            // When no version matches, this yields an empty array and the rule lookup is skipped.
            DynamicObject[] rules = files.length == 0 ? new DynamicObject[0]
                    : DataStore.query("wts_swrule", "id,name", new QFilter("id", "=", files[0].get("swrule")));
            // When no rule row is found, the response keeps the queried boid and date but carries
            // a null rule id and name.
            respList.add(rules.length == 0 ? new SwRuleResp(query.getAttFileBoId(), query.getDate(), null, null)
                    : new SwRuleResp(query.getAttFileBoId(), query.getDate(), rules[0].getLong("id"), rules[0].getString("name")));
        }
        return respList;
    }
}
