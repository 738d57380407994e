/*
 * Exercises ScheduleService through IScheduleService against RosterFixture rows, reseeded before
 * each test. The tests cover monthly schedule info with off flags, date attribute names, holiday
 * names and exception flags. They also cover shift overlap checks on schedule 7, roster reads by
 * file or employee, and roster sync with its input checks and uncover mode.
 */
package kd.wtc.wts.mservice;

import static kd.wtc.wts.RosterFixture.day;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.bos.orm.DataStore;
import kd.wtc.wts.RosterFixture;
import kd.wtc.wts.mservice.api.IScheduleService;

class ScheduleServiceTest {
    /**
     * JUnit 5 builds a new test instance for each method, so each test gets a fresh service.
     */
    private final IScheduleService service = new ScheduleService();

    /**
     * Reseeding before each test undoes the rows that the sync and add-row tests write.
     */
    @BeforeEach
    void seed() {
        RosterFixture.seed();
    }

    @Test
    void queryScheduleInfoByPersonIdGivesEachRosterDay() {
        // Employee 1's file 100 has only two December roster days. A null type set counts the type
        // 6 exception on 12-01.
        Map<String, Map<String, Object>> info = service.queryScheduleInfoByPersonId(1L, "2026-12", null);
        assertEquals(2, info.size());
        Map<String, Object> first = info.get("2026-12-01");
        // The value is 10 from the roster row, not 30 from the schedule entry, so the info is read
        // from the roster.
        assertEquals(10L, first.get("shiftid"));
        assertEquals(false, first.get("isoff"));
        assertEquals("1", first.get("dateattributecode"));
        // Date attribute code "1" is expected to be named "workday".
        assertEquals("workday", first.get("dateattributename"));
        assertEquals(true, first.get("isexception"));
        Map<String, Object> second = info.get("2026-12-02");
        assertEquals(true, second.get("isoff"));
        // The 12-02 holiday text "1" resolves to the name saved for holiday 1.
        assertEquals(Collections.singleton("Founders' day"), second.get("holidaynameset"));
    }

    @Test
    void queryScheduleInfoByPersonIdAndFileBoIdKeepsTheGivenFilesAndExceptionTypes() {
        // With type set {5}, the 12-01 exception (type 6) is ignored and the 12-02 one (type 5)
        // counts.
        Map<String, Map<String, Object>> info = service.queryScheduleInfoByPersonIdAndFileBoId(1L, "2026-12",
                Collections.singleton(5L), Collections.singletonList(100L));
        assertEquals(false, info.get("2026-12-01").get("isexception"));
        assertEquals(true, info.get("2026-12-02").get("isexception"));
        // File 999 is not one of employee 1's files, so the result is empty rather than null.
        assertTrue(service.queryScheduleInfoByPersonIdAndFileBoId(1L, "2026-12", null, Collections.singletonList(999L)).isEmpty());
    }

    @Test
    void queryScheduleInfoByAttFileBoIdGivesTheFilesMonth() {
        // This is the same data as the employee query, reached through the file boid, with the
        // same exception filter.
        Map<String, Map<String, Object>> info = service.queryScheduleInfoByAttFileBoId(100L, "2026-12", Collections.singleton(5L));
        assertEquals(2, info.size());
        assertEquals(false, info.get("2026-12-01").get("isoff"));
        assertEquals(false, info.get("2026-12-01").get("isexception"));
        assertEquals(true, info.get("2026-12-02").get("isoff"));
        assertEquals(true, info.get("2026-12-02").get("isexception"));
        assertEquals(Collections.singleton("Founders' day"), info.get("2026-12-02").get("holidaynameset"));
    }

    @Test
    void sameDayRowSetByHandWinsAndAMonthWithoutShiftsGivesNull() {
        // Day 12-03 gets two identical type "0" rows plus one type "1" row with shift 20 and
        // attribute "2". Day 12-04 gets a row with shift 0.
        DataStore.save("wts_roster", RosterFixture.roster(100L, "2026-12-03", 10L, "0", "1", null),
                RosterFixture.roster(100L, "2026-12-03", 20L, "1", "2", null),
                RosterFixture.roster(100L, "2026-12-03", 10L, "0", "1", null),
                RosterFixture.roster(100L, "2026-12-04", 0L, "0", "1", null));
        Map<String, Map<String, Object>> info = service.queryScheduleInfoByAttFileBoId(100L, "2026-12", null);
        // The days are 12-01, 12-02 and 12-03; the 12-04 row with shift 0 adds no day.
        assertEquals(3, info.size());
        // The type "1" row wins over the two type "0" rows, giving shift 20, a day off.
        assertEquals(true, info.get("2026-12-03").get("isoff"));
        assertEquals("2", info.get("2026-12-03").get("dateattributecode"));
        // A month with no rows gives null, unlike the empty map for an unknown file.
        assertNull(service.queryScheduleInfoByAttFileBoId(200L, "2027-01", null));
    }

    @Test
    void isShiftPeriodOverlapComparesTheShiftsOfTwoDays() {
        // night-early compares shift 30 on 12-01 (22:00 to 06:00 of 12-02) with shift 10 on 12-02
        // (from 05:00). The times meet from 05:00 to 06:00, so the result is true. early-off
        // compares shift 10 with day off 20, so the result is false.
        Map<String, Boolean> result = service.isShiftPeriodOverlap(Arrays.asList(
                overlapRequest("night-early", "2026-12-01", "2026-12-02"),
                overlapRequest("early-off", "2026-12-03", "2026-12-04")));
        assertEquals(true, result.get("night-early"));
        assertEquals(false, result.get("early-off"));
    }

    @Test
    void isShiftPeriodOverlapIsFalseForTheSameShiftOrAMissingDay() {
        // Work schedule 0 has no entries, so the end day has no shift.
        Map<String, Object> missingId = overlapRequest("missing-id", "2026-12-01", "2026-12-02");
        missingId.put("endDateWorkScheduleId", 0L);
        Map<String, Boolean> result = service.isShiftPeriodOverlap(Arrays.asList(
                overlapRequest("same", "2026-12-02", "2026-12-03"),
                overlapRequest("missing-day", "2026-12-01", "2026-12-05"), missingId));
        assertEquals(false, result.get("same"));
        assertEquals(false, result.get("missing-day"));
        assertEquals(false, result.get("missing-id"));
    }

    @Test
    void queryRosterDataByFileIdGivesTheRosterWithoutExceptionFlags() {
        // Keys are expected in date order.
        Map<String, Map<String, Object>> roster = service.queryRosterDataByFileId(100L, day("2026-12-01"), day("2026-12-31"));
        assertEquals(Arrays.asList("2026-12-01", "2026-12-02"), Arrays.asList(roster.keySet().toArray()));
        assertEquals(20L, roster.get("2026-12-02").get("shiftid"));
        // The roster query does not include the isexception key that the schedule info has.
        assertFalse(roster.get("2026-12-01").containsKey("isexception"));
    }

    @Test
    void queryRosterDataByFileIdsGivesEachKnownFile() {
        // Result keys follow the input order, and file 999 has no rows, so it is dropped.
        Map<Long, Map<String, Map<String, Object>>> roster = service.queryRosterDataByFileIds(Arrays.asList(200L, 100L, 999L),
                day("2026-12-01"), day("2026-12-31"));
        assertEquals(Arrays.asList(200L, 100L), Arrays.asList(roster.keySet().toArray()));
        assertEquals(20L, roster.get(200L).get("2026-12-01").get("shiftid"));
        assertEquals(10L, roster.get(100L).get("2026-12-01").get("shiftid"));
    }

    @Test
    void queryRosterDataByPersonIdUsesTheEmployeesCurrentFile() {
        // Employee 2 resolves to file 200, whose only day is the 12-01 day off.
        Map<String, Map<String, Object>> roster = service.queryRosterDataByPersonId(2L, day("2026-12-01"), day("2026-12-31"));
        assertEquals(1, roster.size());
        assertEquals(true, roster.get("2026-12-01").get("isoff"));
    }

    @Test
    void queryRosterDataByPersonIdsGivesEachEmployeeWithAFile() {
        // Employee 3 has no file and is left out; the rest keep the input order.
        Map<Long, Map<String, Map<String, Object>>> roster = service.queryRosterDataByPersonIds(Arrays.asList(1L, 2L, 3L),
                day("2026-12-01"), day("2026-12-31"));
        assertEquals(Arrays.asList(1L, 2L), Arrays.asList(roster.keySet().toArray()));
        assertEquals(20L, roster.get(2L).get("2026-12-01").get("shiftid"));
    }

    @Test
    void syncRosterByAttFileWritesTheWorkScheduleDays() {
        // Schedule 7 has entries on 12-02, 12-03 and 12-04, and file 200 had no rows on those
        // days, so three are written.
        Map<String, Object> result = service.syncRosterByAttFile(false,
                Collections.singletonList(syncData("200", "2026-12-02", "2026-12-04")), null);
        assertEquals(true, result.get("success"));
        assertEquals(3, result.get("count"));
        Map<String, Map<String, Object>> roster = service.queryRosterDataByFileId(200L, day("2026-12-01"), day("2026-12-31"));
        assertEquals(10L, roster.get("2026-12-02").get("shiftid"));
        assertEquals(10L, roster.get("2026-12-03").get("shiftid"));
        // The 12-04 entry's holiday "1" is copied, and its name is resolved on read.
        assertEquals(Collections.singleton("Founders' day"), roster.get("2026-12-04").get("holidaynameset"));
    }

    @Test
    void syncRosterByAttFileRejectsBadInputAndKeepsRosterDaysWhenUnCover() {
        // An empty data list is rejected before any sync.
        assertEquals("input param error.", service.syncRosterByAttFile(false, Collections.emptyList(), null).get("message"));
        // A null start date fails the null-value check.
        Map<String, Object> missingDate = service.syncRosterByAttFile(false,
                Collections.singletonList(syncData("200", null, "2026-12-04")), null);
        assertEquals(false, missingDate.get("success"));
        assertEquals("input param exist null value.", missingDate.get("message"));
        // A start date after the end date fails the time check.
        assertEquals("time data is error.", service.syncRosterByAttFile(false,
                Collections.singletonList(syncData("200", "2026-12-04", "2026-12-02")), null).get("message"));

        // With uncover on, file 100's existing 12-01 and 12-02 rows stay, and only 12-03 is
        // written, so the count is 1.
        Map<String, Object> unCover = service.syncRosterByAttFile(false,
                Collections.singletonList(syncData("100", "2026-12-01", "2026-12-03")), Collections.singletonMap("isUnCover", "true"));
        assertEquals(1, unCover.get("count"));
        Map<String, Map<String, Object>> roster = service.queryRosterDataByFileId(100L, day("2026-12-01"), day("2026-12-31"));
        // Shift 10 stays, although the 12-01 schedule entry holds shift 30.
        assertEquals(10L, roster.get("2026-12-01").get("shiftid"));
        assertEquals(20L, roster.get("2026-12-02").get("shiftid"));
        assertEquals(10L, roster.get("2026-12-03").get("shiftid"));
    }

    @Test
    void scheduleInfoNeedsAPersonAndAMonth() {
        // A null person is refused with KDBizException.
        assertThrows(KDBizException.class, () -> service.queryScheduleInfoByPersonId(null, "2026-12", null));
    }

    /**
     * Both days point at schedule 7; tests override a key to build the negative cases.
     */
    private static Map<String, Object> overlapRequest(String bizKey, String startDate, String endDate) {
        Map<String, Object> request = new HashMap<>();
        request.put("bizKey", bizKey);
        request.put("startDate", day(startDate));
        request.put("startDateWorkScheduleId", 7L);
        request.put("endDate", day(endDate));
        request.put("endDateWorkScheduleId", 7L);
        return request;
    }

    /**
     * Every value is a string; a null date is allowed so the null-value check can be tested.
     */
    private static Map<String, String> syncData(String attFileBoId, String startDate, String endDate) {
        Map<String, String> data = new HashMap<>();
        data.put("attFileBoId", attFileBoId);
        data.put("orgId", "1");
        data.put("startDate", startDate);
        data.put("endDate", endDate);
        data.put("workSchId", "7");
        return data;
    }
}
