/*
 * Answers roster queries for an employee, an attendance file or a batch of either, and syncs
 * rosters from attendance file data. Each query resolves current attendance file records keyed by
 * "boid", fetches duty shifts for a date range and builds a map from "yyyy-MM-dd" strings to
 * detail maps. The details hold the date attribute code and name, the off flag, the shift id,
 * holiday ids and names, and optionally an exception flag taken from the remote wtte
 * IExRecordService. Shift overlap checks compare the shift versions of two dated work schedule
 * entries, in chunks of 1000 requests. Sync converts string maps into a SyncRosterFileParam,
 * validates them and hands them to SyncRosterService.
 */
package kd.wtc.wts.mservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.WTCRosterService;
import kd.wtc.wtbs.business.web.evaluation.EvaluationServiceHelper;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.business.web.roster.model.RosterQuery;
import kd.wtc.wtbs.common.enums.DateAttribute;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.model.evaluation.DutyShiftResponse;
import kd.wtc.wtbs.common.model.evaluation.Shift;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCBatchHandleUtils;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.util.DateUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wts.business.web.roster.RosterDataService;
import kd.wtc.wts.business.web.roster.RosterService;
import kd.wtc.wts.business.web.roster.syncroster.SyncRosterService;
import kd.wtc.wts.common.model.roster.ShiftInfoVo;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileModel;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileParam;
import kd.wtc.wts.mservice.api.IScheduleService;

/**
 * 排班服务.
 */
public class ScheduleService implements IScheduleService {
    private static final Log LOG = LogFactory.getLog(ScheduleService.class);

    /**
     * Rejects a null person or an empty yearMonth with KDBizException. It expands the month to its
     * first and last day and then considers every current attendance file of the employee.
     */
    @Override
    public Map<String, Map<String, Object>> queryScheduleInfoByPersonId(Long personId, String yearMonth, Set<Long> typeIdSet) {
        LOG.info("RosterService.queryRosterInfo, personId:{}, yearMonth:{}, type: {}",
                personId, yearMonth, typeIdSet);
        if (personId == null || HRStringUtils.isEmpty(yearMonth)) {
            throw new KDBizException("request param personId and yearMonth could not be null");
        }
        Date beginDayOfMonth = WTCDateUtils.getBeginDayOfMonth(yearMonth);
        Date lastDayOfMonth = WTCDateUtils.getLastDayOfMonth(yearMonth);
        return queryScheduleInfo(personId, typeIdSet, beginDayOfMonth, lastDayOfMonth);
    }

    /**
     * Same as queryScheduleInfoByPersonId, but the files are limited to fileBoIds; a null or empty
     * list means no limit (see getAttFileBoDyMapByEmployeeId).
     */
    @Override
    public Map<String, Map<String, Object>> queryScheduleInfoByPersonIdAndFileBoId(Long employeeId, String yearMonth,
            Set<Long> typeIdSet, List<Long> fileBoIds) {
        LOG.info("RosterService.queryRosterInfo, personId:{}, yearMonth:{}, type: {}, boid:{}",
                employeeId, yearMonth, typeIdSet, fileBoIds);
        if (employeeId == null || HRStringUtils.isEmpty(yearMonth)) {
            throw new KDBizException("request param personId and yearMonth could not be null");
        }
        Date beginDayOfMonth = WTCDateUtils.getBeginDayOfMonth(yearMonth);
        Date lastDayOfMonth = WTCDateUtils.getLastDayOfMonth(yearMonth);
        return queryScheduleInfo(employeeId, typeIdSet, beginDayOfMonth, lastDayOfMonth, fileBoIds);
    }

    /**
     * Overload with no file boid limit.
     */
    private Map<String, Map<String, Object>> queryScheduleInfo(Long employeeId, Set<Long> typeIdSet, Date startDate,
                                                               Date endDate) {
        return queryScheduleInfo(employeeId, typeIdSet, startDate, endDate, null);
    }

    /**
     * Loads the employee's files and clips each one's validity to the query range for the
     * exception lookup. It passes all loaded files, not only the overlapping ones, to
     * genRosterData, which picks the file for each day itself.
     */
    private Map<String, Map<String, Object>> queryScheduleInfo(Long employeeId, Set<Long> typeIdSet, Date startDate,
                                                               Date endDate, List<Long> fileBoIds) {
        Map<Long, DynamicObject> attFileDys = getAttFileBoDyMapByEmployeeId(employeeId, fileBoIds);
        Map<Long, Tuple<Date, Date>> attFileBoidMap = Maps.newHashMapWithExpectedSize(attFileDys.size());
        for (Map.Entry<Long, DynamicObject> attFileBoDyEntry : attFileDys.entrySet()) {
            DynamicObject attFileBoDy = attFileBoDyEntry.getValue();
            Date fileStartDate = attFileBoDy.getDate("startdate");
            Date fileEndDate = attFileBoDy.getDate("enddate");
            // A file with no end date is treated as open-ended, so it still overlaps any range
            // after its start.
            if (fileEndDate == null) {
                fileEndDate = WTCDateUtils.getMaxEndDate();
            }
            // Skips files that start after the range ends or end before it starts. Such files get
            // no entry in attFileBoidMap.
            if (fileStartDate == null || fileStartDate.after(endDate)) {
                continue;
            }
            if (fileEndDate == null || fileEndDate.before(startDate)) {
                continue;
            }
            // Stores the intersection: the later of the two starts and the earlier of the two
            // ends. Example: range days 1–30 and file days 10–45 give the tuple (10, 30).
            attFileBoidMap.put(attFileBoDyEntry.getKey(), new Tuple<>(WTCDateUtils.getMaxDate(fileStartDate, startDate),
                    WTCDateUtils.getMinDate(fileEndDate, endDate)));
        }
        // The remote call returns date strings. genRosterData marks a day as an exception only
        // when its "yyyy-MM-dd" key is contained in this list, so the formats must match exactly.
        List<String> exDateList = (List<String>) WTCServiceHelper.invokeBizService("wtc", "wtte",
                "IExRecordService", "getExRecordByAttFileBo", new Object[]{employeeId, attFileBoidMap, typeIdSet});
        return genRosterData(attFileDys, startDate, endDate, exDateList);
    }

    /**
     * Single-file variant for one month. It returns null, not an empty map, when the file has no
     * duty shifts with a non-zero shift in that month. Unlike the employee variants, exceptions
     * here are looked up by person and month rather than by file ranges.
     */
    @Override
    public Map<String, Map<String, Object>> queryScheduleInfoByAttFileBoId(Long attFileBoId, String yearMonth, Set<Long> typeIdSet) {
        LOG.info("RosterService.queryRosterInfo, attFileBoId:{}, yearMonth:{}, typeIdSet: {}",
                attFileBoId, yearMonth, typeIdSet);
        if (attFileBoId == null || HRStringUtils.isEmpty(yearMonth)) {
            throw new KDBizException("request param personId and yearMonth could not be null");
        }
        Date beginDayOfMonth = WTCDateUtils.getBeginDayOfMonth(yearMonth);
        Date lastDayOfMonth = WTCDateUtils.getLastDayOfMonth(yearMonth);

        // Roster rows whose shift is 0 are excluded before the duty shifts are built.
        QFilter qFilter = new QFilter("shift", "!=", 0L);
        DynamicObject[] personRosterDy = WTCRosterService.getPersonRosterDys(
                RosterQuery.of(Collections.singletonList(attFileBoId),
                        beginDayOfMonth, lastDayOfMonth, null, qFilter));
        Map<Long, List<DutyShift>> shiftDutyMap = WTCRosterService.getShiftDutyMapByAttFileBaseBoId(Collections.singletonList(attFileBoId),
                beginDayOfMonth, lastDayOfMonth, personRosterDy);
        List<DutyShift> dutyShifts = shiftDutyMap.get(attFileBoId);
        if (CollectionUtils.isEmpty(dutyShifts)) {
            return null;
        }
        // The file is read only to get its employee id, which the exception service needs.
        DynamicObject dynamicObject = AttFileQueryServiceImpl.getInstance().queryOneAttFile("id,name,employee", attFileBoId);
        long employeeId = dynamicObject.getLong("employee");

        // Sorts by day, drops zero shifts and keeps one duty shift per day, so every date key in
        // setScheduleInfo is unique.
        List<DutyShift> dutyShiftList = filterRosterData(dutyShifts);
        // holidayMap and holidayIdSet are passed in empty. setScheduleInfo later reads holidayMap
        // by duty shift id, and holidayDetailMap by holiday id.
        Map<Long, Boolean> shiftMap = RosterService.getInstance().getShiftIsOffInfo(dutyShiftList);
        Map<Long, Set<Long>> holidayMap = new HashMap<>(16);
        Set<Long> holidayIdSet = new HashSet<>(10);
        Map<Long, String> holidayDetailMap = RosterService.getInstance().getHolidayDetail(dutyShiftList, holidayMap, holidayIdSet);
        List<String> exDateList = (List<String>) WTCServiceHelper.invokeBizService("wtc", "wtte",
                "IExRecordService", "getExDateByPersonMonth", new Object[]{employeeId, yearMonth, typeIdSet});
        return setScheduleInfo(dutyShiftList, holidayMap, holidayDetailMap, shiftMap, exDateList);
    }

    /**
     * Builds one detail map per duty shift, keyed by its roster date. "isoff" is false when the
     * shift id is missing from shiftMap. A holiday id missing from holidayDetailMap adds a null
     * name to the name set.
     */
    private Map<String, Map<String, Object>> setScheduleInfo(List<DutyShift> dutyShiftList,
                                                             Map<Long, Set<Long>> holidayMap,
                                                             Map<Long, String> holidayDetailMap,
                                                             Map<Long, Boolean> shiftMap,
                                                             List<String> exDateList) {
        Map<String, Map<String, Object>> map = new HashMap<>(32);
        for (DutyShift dutyShift : dutyShiftList) {
            Map<String, Object> detail = new HashMap<>(16);
            String dateAttributeCode = dutyShift.getDateAttribute().getCode();
            String dateAttributeName = DateAttribute.from(dateAttributeCode).getName();
            detail.put("dateattributename", dateAttributeName);
            detail.put("dateattributecode", dateAttributeCode);
            long shiftId = dutyShift.getShiftId();
            if (holidayMap.containsKey(dutyShift.getId())) {
                Set<Long> dutyHolidayIdSet = holidayMap.get(dutyShift.getId());
                Set<String> dutyHolidayNameSet = dutyHolidayIdSet.stream().map(holidayDetailMap::get)
                        .collect(Collectors.toSet());
                detail.put("holidayidset", dutyHolidayIdSet);
                detail.put("holidaynameset", dutyHolidayNameSet);
            }
            detail.put("isoff", Boolean.TRUE.equals(shiftMap.get(shiftId)));
            String rosterDate = WTCDateUtils.date2Str(dutyShift.getRosterDate(), "yyyy-MM-dd");
            detail.put("isexception", exDateList.contains(rosterDate));
            map.put(rosterDate, detail);
        }
        return map;
    }

    /**
     * Returns the filtered list and also rewrites dutyShifts in place with the same content.
     * Within one day the first kept entry is replaced by the next one unless its roster type is
     * "1". Example: same-day entries A(type "2"), B("1"), C("2"): A is kept, B replaces A, then C
     * is dropped because B has type "1".
     */
    private List<DutyShift> filterRosterData(List<DutyShift> dutyShifts) {
        List<DutyShift> dutyShiftList = new ArrayList<>(dutyShifts.size());
        // The comparator treats any two entries on the same calendar day as equal. List.sort is
        // stable, so same-day entries keep their input order, which the replacement rule depends
        // on.
        dutyShifts.sort((e1, e2) -> {
            if (DateUtils.isSameDay(e1.getRosterDate(), e2.getRosterDate())) {
                return 0;
            }
            if (e1.getRosterDate().after(e2.getRosterDate())) {
                return 1;
            }
            return -1;
        });
        int keptSize = 0;
        for (DutyShift dutyShift : dutyShifts) {
            // lastKept is the last kept entry. keptSize grows together with dutyShiftList, so the
            // size check holds whenever keptSize > 0.
            DutyShift lastKept = (keptSize > 0) && dutyShiftList.size() == keptSize ? dutyShiftList.get(keptSize - 1) : null;
            if (dutyShift.getShiftId() != 0L) {
                // 同一天存在多条时，前一条排班类型不为 1 则以当前这条替换
                if (lastKept != null && DateUtils.isSameDay(lastKept.getRosterDate(), dutyShift.getRosterDate())) {
                    if (!StringUtils.equals(lastKept.getRosterType(), "1")) {
                        dutyShiftList.set(keptSize - 1, dutyShift);
                    }
                    continue;
                }
                keptSize++;
                dutyShiftList.add(dutyShift);
            }
        }
        // Callers that still hold dutyShifts see only the filtered entries after this.
        dutyShifts.clear();
        dutyShifts.addAll(dutyShiftList);
        return dutyShiftList;
    }


    /**
     * Returns true only when both dates resolve to different, non-zero shifts with non-"off non
     * plan" versions, and the first day's shift does not finish before the second day's shift
     * starts. Every missing piece yields false rather than an error.
     */
    private boolean isShiftPeriodOverlap(Date startDate, Long startDateWorkScheduleId,
                                         Date endDate, Long endDateWorkScheduleId) {
        LOG.info("ScheduleService.isShiftPeriodOverlap   startDate:{}, startDateWorkScheduleId:{}, endDate:{}, endDateWorkScheduleId:{}",
                startDate, startDateWorkScheduleId, endDate, endDateWorkScheduleId);
        if (startDate == null || startDateWorkScheduleId == null || startDateWorkScheduleId == 0L
                || endDate == null || endDateWorkScheduleId == null || endDateWorkScheduleId == 0L) {
            return false;
        }
        // Each lookup covers a single day and a single work schedule.
        Map<String, DynamicObject> startDateWorkScheduleEntryMap = WTCRosterService.getWorkScheduleEntryMap(startDate, startDate,
                new HashSet<>(Collections.singletonList(startDateWorkScheduleId)));
        Map<String, DynamicObject> endDateWorkScheduleEntryMap = WTCRosterService.getWorkScheduleEntryMap(endDate, endDate,
                new HashSet<>(Collections.singletonList(endDateWorkScheduleId)));
        if (startDateWorkScheduleEntryMap == null || endDateWorkScheduleEntryMap == null) {
            return false;
        }
        // The key is the schedule id followed by the "yyyy-MM-dd" date. If the entry map uses any
        // other key form, the get returns null and the result is false.
        String startDateAndScheduleIdKey = startDateWorkScheduleId + HRDateTimeUtils.format(startDate, "yyyy-MM-dd");
        String endDateAndScheduleIdKey = endDateWorkScheduleId + HRDateTimeUtils.format(endDate, "yyyy-MM-dd");
        DynamicObject startDateScheduleEntryDy = startDateWorkScheduleEntryMap.get(startDateAndScheduleIdKey);
        DynamicObject endDateScheduleEntryDy = endDateWorkScheduleEntryMap.get(endDateAndScheduleIdKey);
        if (startDateScheduleEntryDy == null || endDateScheduleEntryDy == null) {
            return false;
        }

        long startDateShiftId = startDateScheduleEntryDy.getLong("shiftid");
        long endDateShiftId = endDateScheduleEntryDy.getLong("shiftid");
        // The same shift on both days is never reported as overlapping, whatever its times.
        if (startDateShiftId == 0L || endDateShiftId == 0L || startDateShiftId == endDateShiftId) {
            return false;
        }
        RosterDataService instance = RosterDataService.getInstance();
        // One query loads history versions for both shifts, grouped by boid. getShiftVersionInfo
        // then picks the version that applies on each date.
        List<ShiftInfoVo> shiftInfoVos = instance.queryShiftHisInfoByBoId(new HashSet<>(Arrays.asList(startDateShiftId, endDateShiftId)));
        Map<Long, List<ShiftInfoVo>> shiftInfoVoMap = shiftInfoVos.stream().collect(Collectors.groupingBy(ShiftInfoVo::getBoid));
        ShiftInfoVo startDateShiftInfoVo = instance.getShiftVersionInfo(shiftInfoVoMap.get(startDateShiftId), startDate);
        ShiftInfoVo endDateShiftInfoVo = instance.getShiftVersionInfo(shiftInfoVoMap.get(endDateShiftId), endDate);

        if (startDateShiftInfoVo == null || endDateShiftInfoVo == null ||
                startDateShiftInfoVo.isOffNonPlan() || endDateShiftInfoVo.isOffNonPlan()) {
            return false;
        }

        // Shift start and end are second offsets added to each date. Example: first date D with
        // offsets 79200–108000 ends at D+1 plus 21600 s; a second date D+1 starting at offset
        // 18000 begins earlier, so the result is true.
        Date currentStartTime = HRDateTimeUtils.addSecond(startDate, startDateShiftInfoVo.getStartTime());
        Date currentEndTime = HRDateTimeUtils.addSecond(startDate, startDateShiftInfoVo.getEndTime());
        Date nextStartTime = HRDateTimeUtils.addSecond(endDate, endDateShiftInfoVo.getStartTime());
        Date nextEndTime = HRDateTimeUtils.addSecond(endDate, endDateShiftInfoVo.getEndTime());

        // Given start before end, this is true as soon as either first-day time lies after the
        // second day's start.
        return currentStartTime.after(nextStartTime)
                || currentEndTime.after(nextStartTime)
                || currentStartTime.after(nextEndTime)
                || currentEndTime.after(nextEndTime);
    }

    /**
     * Splits the requests into chunks of 1000 and merges each chunk's bizKey results into one map.
     * A duplicate bizKey keeps the last result written.
     */
    @Override
    public Map<String, Boolean> isShiftPeriodOverlap(List<Map<String, Object>> queryParam) {
        Map<String, Boolean> returnMap = Maps.newHashMapWithExpectedSize(queryParam.size());
        WTCBatchHandleUtils.batchHandleMap(returnMap, queryParam, 1000, this::batchAccessIsShiftPeriodOverlap);
        return returnMap;
    }

    /**
     * 批量获取排班班次是否存在重叠期间
     */
    private Map<String, Boolean> batchAccessIsShiftPeriodOverlap(List<Map<String, Object>> queryParam) {
        // A null chunk yields null.
        if (queryParam == null) {
            return null;
        }
        Map<String, Boolean> returnMap = Maps.newHashMapWithExpectedSize(queryParam.size());
        queryParam.forEach(item -> {
            String bizKey = (String) item.get("bizKey");
            Date startDate = (Date) item.get("startDate");
            Long startDateWorkScheduleId = (Long) item.get("startDateWorkScheduleId");
            Date endDate = (Date) item.get("endDate");
            Long endDateWorkScheduleId = (Long) item.get("endDateWorkScheduleId");
            // Values must be a String bizKey, Dates and Longs, or the casts throw
            // ClassCastException. An incomplete or zero-id request is answered false without any
            // lookup.
            if (startDate == null || startDateWorkScheduleId == null || startDateWorkScheduleId == 0L
                    || endDate == null || endDateWorkScheduleId == null || endDateWorkScheduleId == 0L) {
                if (bizKey != null) {
                    returnMap.put(bizKey, false);
                }
                return;
            }
            // Requests without a bizKey are skipped entirely and get no entry.
            if (bizKey != null) {
                returnMap.put(bizKey, isShiftPeriodOverlap(startDate, startDateWorkScheduleId, endDate, endDateWorkScheduleId));
            }
        });
        return returnMap;
    }

    /**
     * Single file with no exception flags: a null exDateList leaves "isexception" out of every
     * detail.
     */
    @Override
    public Map<String, Map<String, Object>> queryRosterDataByFileId(Long attFileBoId, Date startDate, Date endDate) {
        Map<Long, DynamicObject> attFileDyMap = getAttFileBoDyMapByBoId(Collections.singletonList(attFileBoId));
        return genRosterData(attFileDyMap, startDate, endDate, null);
    }

    /**
     * Null or empty inputs give an empty map. Duty shifts for all files are fetched once and
     * shared. Each file is then built alone, so its days never fall back to another file. Boids
     * with no current file are omitted, and the output follows input order.
     */
    @Override
    public Map<Long, Map<String, Map<String, Object>>> queryRosterDataByFileIds(List<Long> attFileBoIds, Date startDate, Date endDate) {
        if (attFileBoIds == null || attFileBoIds.isEmpty() || startDate == null || endDate == null) {
            return new HashMap<>(0);
        }
        Map<Long, DynamicObject> attFileDyMap = getAttFileBoDyMapByBoId(attFileBoIds);
        Map<Long, Map<String, Map<String, Object>>> retMap = Maps.newLinkedHashMapWithExpectedSize(attFileBoIds.size());
        DutyShiftResponse dutyResponse = EvaluationServiceHelper.getDutyShiftsByAttFileBoId(new ArrayList<>(attFileBoIds),startDate, endDate);
        for (Long attFileBoId : attFileBoIds) {
            DynamicObject attFileDy = attFileDyMap.get(attFileBoId);
            if (attFileDy == null) {
                continue;
            }
            retMap.put(attFileBoId, genRosterData(Collections.singletonMap(attFileBoId, attFileDy), startDate, endDate, null, dutyResponse));
        }
        return retMap;
    }

    /**
     * Uses all current files of the employee, with no exception flags.
     */
    @Override
    public Map<String, Map<String, Object>> queryRosterDataByPersonId(Long employeeId, Date startDate, Date endDate) {
        Map<Long, DynamicObject> attFileDyMap = getAttFileBoDyMapByEmployeeId(employeeId, null);
        return genRosterData(attFileDyMap, startDate, endDate, null);
    }

    /**
     * Loads the files of all employees in one query and fetches duty shifts for all their boids
     * once. Employees with no current file are left out of the result, which keeps input order.
     */
    @Override
    public Map<Long, Map<String, Map<String, Object>>> queryRosterDataByPersonIds(List<Long> employeeIds, Date startDate,
            Date endDate) {
        if (employeeIds == null || employeeIds.isEmpty() || startDate == null || endDate == null) {
            return new HashMap<>(0);
        }
        Map<Long, Map<Long, DynamicObject>> attFileBoDyMapByEmployeeIds = getAttFileBoDyMapByEmployeeIds(employeeIds);
        Map<Long, Map<String, Map<String, Object>>> retMap = Maps.newLinkedHashMapWithExpectedSize(employeeIds.size());
        DutyShiftResponse dutyResponse = EvaluationServiceHelper.getDutyShiftsByAttFileBoId(
                attFileBoDyMapByEmployeeIds.values().stream().map(Map::keySet).flatMap(Collection::stream).collect(Collectors.toList()),
                startDate, endDate);
        for (Long employeeId : employeeIds) {
            Map<Long, DynamicObject> employeeFileDys = attFileBoDyMapByEmployeeIds.get(employeeId);
            if (employeeFileDys == null || employeeFileDys.isEmpty()) {
                continue;
            }
            retMap.put(employeeId, genRosterData(employeeFileDys, startDate, endDate, null, dutyResponse));
        }
        return retMap;
    }

    /**
     * Fetches duty shifts for every boid in the map, then builds the roster.
     */
    private Map<String, Map<String, Object>> genRosterData(Map<Long, DynamicObject> attFileBoDyMap, Date startDate, Date endDate, List<String> exDateList) {
        DutyShiftResponse dutyResponse = EvaluationServiceHelper.getDutyShiftsByAttFileBoId(new ArrayList<>(attFileBoDyMap.keySet()),startDate, endDate);
        return genRosterData(attFileBoDyMap, startDate, endDate, exDateList, dutyResponse);
    }

    /**
     * Walks each day from startDate to endDate and uses the first file whose start and end dates
     * cover it. Unlike queryScheduleInfo, a file with a null start or end never matches. A day
     * without a covering file, a duty shift or a current shift version is omitted from the result.
     */
    private Map<String, Map<String, Object>> genRosterData(Map<Long, DynamicObject> attFileBoDyMap, Date startDate, Date endDate, List<String> exDateList, DutyShiftResponse dutyResponse) {
        Set<Long> holidayIdSet = new HashSet<>(16);
        // The Calendar keeps startDate's time of day. If endDate has an earlier time of day, the
        // last day is skipped. Example: start day 1 10:00 and end day 3 00:00 give only days 1 and
        // 2, because day 3 10:00 is after the end.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        Map<String, Map<String, Object>> retMap = Maps.newLinkedHashMapWithExpectedSize(30);
        for (Date currDate = calendar.getTime(); !currDate.after(endDate); currDate = calendar.getTime()) {
            // 找到当天所属的考勤档案
            DynamicObject currAttFileDy = null;
            // When several files cover a day, the first one in the map's iteration order wins.
            for (DynamicObject attFileDy : attFileBoDyMap.values()) {
                Date fileStartDate = attFileDy.getDate("startdate");
                Date fileEndDate = attFileDy.getDate("enddate");
                if (fileEndDate != null && fileStartDate != null && WTCDateUtils.betweenDay(currDate, fileStartDate,fileEndDate)) {
                    currAttFileDy = attFileDy;
                    break;
                }
            }
            if (currAttFileDy != null) {
                long attFileBoId = currAttFileDy.getLong("boid");
                Optional<DutyShift> dutyShiftOp = dutyResponse.getDutyShift(attFileBoId, currDate);
                if (dutyShiftOp.isPresent()) {
                    DutyShift dutyShift = dutyShiftOp.get();
                    Map<String, Object> detail = Maps.newHashMap();
                    String dateAttributeCode = dutyShift.getDateAttribute().getCode();
                    String dateAttributeName = DateAttribute.from(dateAttributeCode).getName();
                    detail.put("dateattributename", dateAttributeName);
                    detail.put("dateattributecode", dateAttributeCode);
                    // The shift version in effect on this date. Without it the day is dropped even
                    // when a duty shift exists.
                    Shift shift = dutyResponse.getCurrShiftHis(attFileBoId, currDate).orElse(null);
                    if (shift != null) {
                        if (HRStringUtils.isNotEmpty(dutyShift.getHoliday())) {
                            // The holiday field is a comma-separated id list. A non-numeric or
                            // space-padded part throws NumberFormatException.
                            Set<Long> holidayIds = Arrays.stream(dutyShift.getHoliday().split(",")).map(Long::parseLong).collect(Collectors.toSet());
                            holidayIdSet.addAll(holidayIds);
                            detail.put("holidayidset", holidayIds);
                        }
                        detail.put("isoff", shift.isOff());
                        detail.put("shiftid", shift.getId());
                        // The key comes from the duty shift's roster date, not from currDate.
                        String rosterDate = WTCDateUtils.date2Str(dutyShift.getRosterDate(), "yyyy-MM-dd");
                        if (exDateList != null) {
                            detail.put("isexception", exDateList.contains(rosterDate));
                        }
                        retMap.put(rosterDate, detail);
                    }
                }
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Resolves all collected holiday ids in one lookup after the loop. An id with no name adds
        // null to that day's name set.
        Map<Long, String> holidayNameMap = RosterDataService.getInstance().queryHolidayNameMap(holidayIdSet);
        for (Map<String, Object> map : retMap.values()) {
            Object obj = map.get("holidayidset");
            if (obj instanceof Set) {
                Set<String> holidayNames = ((Set<Long>) obj).stream().map(holidayNameMap::get).collect(Collectors.toSet());
                map.put("holidaynameset", holidayNames);
            }
        }
        return retMap;
    }

    /**
     * Reads current versions only, with no permission check and attStatus set to null, and keys
     * the result by boid. When two records share a boid the later one wins. fileBoIds narrows the
     * query only when non-empty.
     */
    private Map<Long, DynamicObject> getAttFileBoDyMapByEmployeeId(long employeeId, List<Long> fileBoIds) {
        AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setProperties(AttFileQueryParam.baseProperties);
        attFileQueryParam.setBeCurrent(Boolean.TRUE);
        attFileQueryParam.setEmployeeId(employeeId);
        if (fileBoIds != null && !fileBoIds.isEmpty()) {
            attFileQueryParam.setSetBoIds(new HashSet<>(fileBoIds));
        }
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        return AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam).stream()
                .collect(Collectors.toMap(dy -> dy.getLong("boid"), Function.identity(), (o1, o2) -> o2));
    }

    /**
     * Groups current files first by employee base data id, then by boid; duplicate boids keep the
     * later record.
     */
    private Map<Long, Map<Long, DynamicObject>> getAttFileBoDyMapByEmployeeIds(List<Long> employeeIds) {
        AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        // "employee" is added so the grouping can read each record's employee id.
        attFileQueryParam.setProperties(AttFileQueryParam.baseProperties + "," + "employee");
        attFileQueryParam.setBeCurrent(Boolean.TRUE);
        attFileQueryParam.setEmployeeSetIds(new HashSet<>(employeeIds));
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        List<DynamicObject> fileDys = AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam);
        return fileDys.stream().collect(Collectors.groupingBy(
                dy -> WTCDynamicObjectUtils.getBaseDataId(dy, "employee"),
                Collectors.toMap(dy -> dy.getLong("boid"), Function.identity(), (o1, o2) -> o2)
        ));
    }


    /**
     * Same query as the employee variant, but selected by boid and with the usuallyProperties
     * column set.
     */
    private Map<Long, DynamicObject> getAttFileBoDyMapByBoId(List<Long> fileBoIds) {
        AttFileQueryParam attFileQueryParam = new AttFileQueryParam();
        attFileQueryParam.setProperties(AttFileQueryParam.usuallyProperties);
        attFileQueryParam.setBeCurrent(Boolean.TRUE);
        attFileQueryParam.setSetBoIds(new HashSet<>(fileBoIds));
        attFileQueryParam.setAuthCheck(Boolean.FALSE);
        attFileQueryParam.setAttStatus(null);
        return AttFileQueryServiceImpl.getInstance().queryAttFiles(attFileQueryParam).stream()
                .collect(Collectors.toMap(dy -> dy.getLong("boid"), Function.identity(), (o1, o2) -> o2));
    }

    /**
     * Returns "success" plus, on failure, a "message" from validation. The sync itself runs only
     * after validation passes. "success" is set to true once executeAutoSyncRosterByFile returns.
     */
    @Override
    public Map<String, Object> syncRosterByAttFile(boolean async, List<Map<String, String>> attFileWsDataList, Map<String, Object> paramMap) {
        LOG.info("ScheduleService.syncRosterByAttFile.start:{}", System.currentTimeMillis());
        Map<String, Object> resultMap = Maps.newHashMap();
        SyncRosterFileParam syncRosterFileParam = new SyncRosterFileParam();
        // File version control stays on unless paramMap holds the String "false"; a Boolean false
        // does not equal it and leaves control on.
        syncRosterFileParam.setControlFileVersionRight(paramMap == null || !"false".equals(paramMap.get("wtc_roster_control_file_version_right")));
        Object isUnCover = paramMap!=null?paramMap.get("isUnCover"):null;
        // isUnCover is parsed from its string form, so only a case-insensitive "true" gives true.
        // If the key is absent, the param's default is kept.
        if (isUnCover!=null){
            syncRosterFileParam.setUnCover(Boolean.parseBoolean(isUnCover.toString()));
        }
        boolean validate = validateAndConvertParam(async, attFileWsDataList, resultMap, syncRosterFileParam);
        if (validate) {
            SyncRosterService.getInstance().executeAutoSyncRosterByFile(syncRosterFileParam, resultMap);
            resultMap.put("success", Boolean.TRUE);
        } else {
            resultMap.put("success", Boolean.FALSE);
        }
        LOG.info("ScheduleService.syncRosterByAttFile.end:{}", System.currentTimeMillis());
        return resultMap;
    }

    /**
     * Converts each map's five string fields into a SyncRosterFileModel and checks the overall
     * date range. Any failure is logged, leaves a message in resultMap and returns false instead
     * of throwing. Fields already set on syncRosterFileParam, such as async, stay set.
     */
    private boolean validateAndConvertParam(boolean async, List<Map<String, String>> attFileWsDataList, Map<String, Object> resultMap, SyncRosterFileParam syncRosterFileParam) {
        if (WTCCollections.isEmpty(attFileWsDataList)) {
            resultMap.put("message", "input param error.");
            return false;
        }
        try {
            syncRosterFileParam.setAsync(async);
            List<SyncRosterFileModel> syncRosterFileModels = Lists.newArrayListWithCapacity(attFileWsDataList.size());
            for (Map<String, String> dataMap : attFileWsDataList) {
                // A missing numeric field makes Long.parseLong throw NumberFormatException, not
                // NullPointerException, so it ends in the generic convert error message.
                String attFileBoId = dataMap.get("attFileBoId");
                String orgId = dataMap.get("orgId");
                String startDate = dataMap.get("startDate");
                String endDate = dataMap.get("endDate");
                String workSchId = dataMap.get("workSchId");
                SyncRosterFileModel syncRosterFileModel = new SyncRosterFileModel();
                syncRosterFileModel.setAttFileBoId(Long.parseLong(attFileBoId));
                syncRosterFileModel.setOrgId(Long.parseLong(orgId));
                syncRosterFileModel.setStartDate(WTCDateUtils.parseDate(startDate, "yyyy-MM-dd"));
                syncRosterFileModel.setEndDate(WTCDateUtils.parseDate(endDate, "yyyy-MM-dd"));
                syncRosterFileModel.setWorkSchId(Long.parseLong(workSchId));
                syncRosterFileModels.add(syncRosterFileModel);
            }
            // Models are grouped by file boid, so several ranges sent for the same file stay
            // together.
            syncRosterFileParam.setRosterFileModelMap(syncRosterFileModels.stream().collect(Collectors.groupingBy(SyncRosterFileModel::getAttFileBoId)));

            // The range check reads the min start and max end only after this call. An inverted
            // range is raised as a KDBizException, so its text becomes the returned message.
            SyncRosterService.getInstance().handleFileSyncRosterParam(syncRosterFileParam);
            if (syncRosterFileParam.getMaxEndDate().before(syncRosterFileParam.getMinStartDate())) {
                throw new KDBizException("time data is error.");
            }
        } catch (NullPointerException ex) {
            LOG.warn("ScheduleService.syncRosterByAttFile.param.error", ex);
            resultMap.put("message", "input param exist null value.");
            return false;
        } catch (KDBizException ex) {
            LOG.warn("ScheduleService.syncRosterByAttFile.param.error", ex);
            resultMap.put("message", ex.getMessage());
            return false;
        } catch (Exception ex) {
            LOG.warn("ScheduleService.syncRosterByAttFile.param.error", ex);
            resultMap.put("message", "input param convert error.");
            return false;
        }
        return true;
    }
}
