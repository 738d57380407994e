/*
 * Exercises SwsBillService through ISwsBillService on RosterFixture rows reseeded before each
 * test. The tests cover grouped and flat bill queries by swap date range, discarding a file's
 * bills, and resolving the swap rule from the file version valid on a date.
 */
package kd.wtc.wts.mservice;

import static kd.wtc.wts.RosterFixture.day;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.sdk.wtc.wts.common.SwRuleQuery;
import kd.sdk.wtc.wts.common.SwRuleResp;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wts.RosterFixture;
import kd.wtc.wts.mservice.api.ISwsBillService;

class SwsBillServiceTest {
    private final ISwsBillService service = new SwsBillService();

    /**
     * Reseeding restores every bill's discarded flag after the discard test.
     */
    @BeforeEach
    void seed() {
        RosterFixture.seed();
    }

    @Test
    void querySwsBillGroupsTheBillsInRangeByFile() {
        // December holds B1 (file 100) and B3 (file 200). The extra filter removes B3, so file 200
        // gets no key.
        Map<Long, List<DynamicObject>> bills = service.querySwsBill(Arrays.asList(100L, 200L), day("2026-12-01"),
                day("2026-12-31"), new QFilter("billno", "!=", "B3"));
        assertEquals(Collections.singleton(100L), bills.keySet());
        assertEquals(Collections.singletonList("B1"), billNos(bills.get(100L)));
    }

    @Test
    void queryBillListsTheBillsInRange() {
        // With no extra filter, the range through January holds B1 and B2 of file 100.
        List<DynamicObject> bills = service.queryBill(new BillQueryParam(Collections.singletonList(100L), day("2026-12-01"),
                day("2027-01-31"), null));
        assertEquals(Arrays.asList("B1", "B2"), billNos(bills));
    }

    @Test
    void discardBillMarksOnlyTheFilesBills() {
        service.discardBill(Collections.singletonList(100L));
        // Only file 100's bills, B1 and B2, become discarded, and B3 stays false.
        List<DynamicObject> discarded = Arrays.asList(DataStore.query("wts_swshiftbill", null, new QFilter("discarded", "=", true)));
        assertEquals(Arrays.asList("B1", "B2"), billNos(discarded));
    }

    @Test
    void fillSWRuleInfoTakesTheRuleOfTheVersionValidOnTheDate() {
        // File 100 on 12-10 hits the current version (rule 1), and on 06-01 the old one (rule 2).
        // File 999 has no version, so its rule fields are null.
        List<SwRuleResp> resps = service.fillSWRuleInfo(Arrays.asList(new SwRuleQuery(100L, day("2026-12-10")),
                new SwRuleQuery(100L, day("2026-06-01")), new SwRuleQuery(999L, day("2026-12-10"))));
        assertEquals("Weekly swap", resps.get(0).getSwRuleName());
        assertEquals(2L, resps.get(1).getSwRuleId());
        assertEquals("Old swap", resps.get(1).getSwRuleName());
        assertNull(resps.get(2).getSwRuleId());
        assertNull(resps.get(2).getSwRuleName());
    }

    private static List<String> billNos(List<DynamicObject> bills) {
        // Bill numbers are sorted so the assertions do not depend on query order.
        return bills.stream().map(bill -> bill.getString("billno")).sorted().collect(Collectors.toList());
    }
}
