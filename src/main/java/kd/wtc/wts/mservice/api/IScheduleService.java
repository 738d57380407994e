/*
 * Declares the schedule service: per-day schedule information for a month, shift overlap checks,
 * roster reads by file or employee, and roster sync. The tests below expect results keyed by
 * "yyyy-MM-dd" day strings, with one map of fields per day.
 */
package kd.wtc.wts.mservice.api;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 排班服务.
 */
public interface IScheduleService {
    /**
     * In the tests, employee 1 resolves to file 100. typeIdSet limits which exception types set
     * isexception, and null counts every type.
     */
    Map<String, Map<String, Object>> queryScheduleInfoByPersonId(Long personId, String yearMonth, Set<Long> typeIdSet);

    /**
     * In the tests, file boids outside the employee's files give an empty map.
     */
    Map<String, Map<String, Object>> queryScheduleInfoByPersonIdAndFileBoId(Long employeeId, String yearMonth,
            Set<Long> typeIdSet, List<Long> fileBoIds);

    Map<String, Map<String, Object>> queryScheduleInfoByAttFileBoId(Long attFileBoId, String yearMonth, Set<Long> typeIdSet);

    /**
     * Each request carries bizKey, startDate, endDate and a work schedule id for each date. The
     * result maps each bizKey to whether the two days' shifts overlap.
     */
    Map<String, Boolean> isShiftPeriodOverlap(List<Map<String, Object>> queryParam);

    Map<String, Map<String, Object>> queryRosterDataByFileId(Long attFileBoId, Date startDate, Date endDate);

    /**
     * In the tests, files with no data are left out and keys follow the input order.
     */
    Map<Long, Map<String, Map<String, Object>>> queryRosterDataByFileIds(List<Long> attFileBoIds, Date startDate, Date endDate);

    Map<String, Map<String, Object>> queryRosterDataByPersonId(Long employeeId, Date startDate, Date endDate);

    Map<Long, Map<String, Map<String, Object>>> queryRosterDataByPersonIds(List<Long> employeeIds, Date startDate, Date endDate);

    /**
     * Each data map holds string fields. In the tests, paramMap may be null and "isUnCover" set to
     * "true" keeps existing days.
     */
    Map<String, Object> syncRosterByAttFile(boolean async, List<Map<String, String>> attFileWsDataList, Map<String, Object> paramMap);
}
