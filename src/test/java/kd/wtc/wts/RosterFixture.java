/*
 * Rebuilds the shared test data. It empties each listed entity and saves fresh rows through a few
 * row builders. Employee 1's file 100 has two versions: an old one ending 2026-11-30 with swap
 * rule 2 and a current open-ended one from 2026-12-01 with rule 1. Employee 2's file 200 is
 * current from 2026-12-01 with rule 1. Work schedule 7 covers 12-01..12-04. The roster holds two
 * days for file 100 and one for file 200. Exceptions are type 6 and type 5, and swap bill B2 falls
 * in January.
 */
package kd.wtc.wts;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * The rows every test starts from: two employees' files in December 2026, their roster, shifts,
 * a work schedule, exceptions, swap bills and rules.
 */
public final class RosterFixture {
    /**
     * Parses "yyyy-MM-dd" text with WTCDateUtils so dates match what the services compare.
     */
    public static Date day(String text) {
        return WTCDateUtils.parseDate(text, "yyyy-MM-dd");
    }

    public static void seed() {
        // Every entity is cleared first, so rows saved by an earlier test do not carry over.
        for (String entity : new String[]{"wtp_attfilebase", "wts_roster", "wtbd_shift", "wtbd_holiday", "wtbd_workschentry",
                "wtte_exrecord", "wts_swshiftbill", "wts_swrule"}) {
            DataStore.delete(entity);
        }
        // An open end date for current file versions and shift validity.
        Date max = WTCDateUtils.getMaxEndDate();
        DataStore.save("wtp_attfilebase",
                file(100L, 1L, "2026-01-01", day("2026-11-30"), false, 2L),
                file(100L, 1L, "2026-12-01", max, true, 1L),
                file(200L, 2L, "2026-12-01", max, true, 1L));
        // Shift 10 runs 05:00-17:00, 20 is a day off, 30 runs 22:00-06:00 of the next day.
        DataStore.save("wtbd_shift", shift(10L, false, 18000, 61200), shift(20L, true, 0, 0), shift(30L, false, 79200, 108000));
        // Holiday 1 is referenced by the "1" holiday text on schedule entry 12-04 and roster day
        // 12-02.
        DataStore.save("wtbd_holiday", new DynamicObject().set("id", 1L).set("name", "Founders' day"));
        // The 12-01 schedule entry uses shift 30, while file 100's roster row for that day uses
        // shift 10. This lets the tests tell schedule-derived data from roster data.
        DataStore.save("wtbd_workschentry", schEntry("2026-12-01", 30L, "1", null), schEntry("2026-12-02", 10L, "1", null),
                schEntry("2026-12-03", 10L, "1", null), schEntry("2026-12-04", 20L, "3", "1"));
        // All three rows are type "0"; file 100's 12-02 row is a day off carrying holiday 1.
        DataStore.save("wts_roster", roster(100L, "2026-12-01", 10L, "0", "1", null),
                roster(100L, "2026-12-02", 20L, "0", "3", "1"), roster(200L, "2026-12-01", 20L, "0", "2", null));
        // Both exceptions belong to employee 1 and file 100: type 6 on 12-01 and type 5 on 12-02.
        DataStore.save("wtte_exrecord", exRecord("2026-12-01", 6L), exRecord("2026-12-02", 5L));
        // B2 lies outside any December range, and B3 is the only bill of file 200.
        DataStore.save("wts_swshiftbill", bill("B1", 100L, "2026-12-05"), bill("B2", 100L, "2027-01-10"), bill("B3", 200L, "2026-12-06"));
        DataStore.save("wts_swrule", new DynamicObject().set("id", 1L).set("name", "Weekly swap"),
                new DynamicObject().set("id", 2L).set("name", "Old swap"));
    }

    /**
     * Public so tests can add roster rows; the arguments map one to one onto row fields.
     */
    public static DynamicObject roster(long attFileBoId, String date, long shift, String rosterType, String dateAttribute,
                                       String holiday) {
        return new DynamicObject().set("attfilebo", attFileBoId).set("rosterdate", day(date)).set("shift", shift)
                .set("rostertype", rosterType).set("dateattribute", dateAttribute).set("holiday", holiday);
    }

    /**
     * Each version carries its own swap rule, so the rule depends on which version covers the
     * date.
     */
    private static DynamicObject file(long boId, long employee, String start, Date end, boolean current, long swRule) {
        return new DynamicObject().set("boid", boId).set("employee", employee).set("startdate", day(start)).set("enddate", end)
                .set("iscurrentversion", current).set("swrule", swRule);
    }

    /**
     * id and boid are equal, so the roster's shift value reaches the shift row either way.
     * offnonplan is false throughout, and the validity runs from 2000-01-01 to the open end, so
     * each shift has one version for any test date.
     */
    private static DynamicObject shift(long boId, boolean off, int start, int end) {
        return new DynamicObject().set("id", boId).set("boid", boId).set("isoff", off).set("offnonplan", false)
                .set("starttime", start).set("endtime", end).set("bsed", day("2000-01-01")).set("bsled", WTCDateUtils.getMaxEndDate());
    }

    /**
     * Every entry belongs to work schedule 7, the id the tests pass.
     */
    private static DynamicObject schEntry(String date, long shiftId, String dateAttribute, String holiday) {
        return new DynamicObject().set("workschedule", 7L).set("date", day(date)).set("shiftid", shiftId)
                .set("dateattribute", dateAttribute).set("holiday", holiday);
    }

    /**
     * Fixed to employee 1 and file 100.
     */
    private static DynamicObject exRecord(String date, long exType) {
        return new DynamicObject().set("employee", 1L).set("attfilebo", 100L).set("date", day(date)).set("extype", exType);
    }

    /**
     * Bills start undiscarded, so a discard call shows up as a change.
     */
    private static DynamicObject bill(String billNo, long attFileBoId, String swapDate) {
        return new DynamicObject().set("billno", billNo).set("attfilebo", attFileBoId).set("swapdate", day(swapDate))
                .set("discarded", false);
    }
}
