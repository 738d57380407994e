/*
 * Writes roster days for attendance files from their work schedule entries. A caller fills a
 * SyncRosterFileParam and may call handleFileSyncRosterParam for the overall date range. It then
 * calls executeAutoSyncRosterByFile, which runs syncRoster on a new thread or inline. syncRoster
 * walks each file boid's models and reads the schedule entries in each model's range. For each
 * entry, writeRosterDay replaces the file's type "0" row for that day, subject to the version
 * range and the uncover flag. The returned count is the number of rows saved.
 */
package kd.wtc.wts.business.web.roster.syncroster;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.business.web.WTCRosterService;
import kd.wtc.wtbs.business.web.file.AttFileQueryServiceImpl;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileModel;
import kd.wtc.wts.common.model.roster.syncroster.SyncRosterFileParam;

/**
 * Writes roster days of attendance files from their work schedules.
 */
public class SyncRosterService {
    /**
     * Used only to log the number of days written.
     */
    private static final Log LOG = LogFactory.getLog(SyncRosterService.class);
    private static final SyncRosterService INSTANCE = new SyncRosterService();

    public static SyncRosterService getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the earliest start and the latest end of all models.
     */
    public void handleFileSyncRosterParam(SyncRosterFileParam param) {
        // All models of all files are flattened into one list to find the overall range.
        List<SyncRosterFileModel> models = param.getRosterFileModelMap().values().stream()
                .flatMap(List::stream).collect(Collectors.toList());
        // An empty map leaves both bounds null. A null start or end date in any model makes min or
        // max throw NullPointerException.
        param.setMinStartDate(models.stream().map(SyncRosterFileModel::getStartDate).min(Comparator.naturalOrder()).orElse(null));
        param.setMaxEndDate(models.stream().map(SyncRosterFileModel::getEndDate).max(Comparator.naturalOrder()).orElse(null));
    }

    /**
     * Runs the sync on another thread when async, else puts the number of days written under "count".
     */
    public void executeAutoSyncRosterByFile(SyncRosterFileParam param, Map<String, Object> resultMap) {
        if (param.isAsync()) {
            // The call returns at once, the new thread is not joined, and resultMap gets no
            // "count".
            new Thread(() -> syncRoster(param)).start();
        } else {
            // For example, file 200 with schedule 7 over 2026-12-02..2026-12-04 has three entries
            // and puts 3.
            resultMap.put("count", syncRoster(param));
        }
    }

    private int syncRoster(SyncRosterFileParam param) {
        int count = 0;
        for (Map.Entry<Long, List<SyncRosterFileModel>> entry : param.getRosterFileModelMap().entrySet()) {
            Long attFileBoId = entry.getKey();
            DynamicObject currentFile = null;
            // With version control, the file's current version bounds the days that may be
            // written.
            if (param.isControlFileVersionRight()) {
                currentFile = AttFileQueryServiceImpl.getInstance().queryOneAttFile("id,startdate,enddate", attFileBoId);
                // When no version is found, the file is skipped and none of its models are written
                // or counted.
                if (currentFile == null) {
                    continue;
                }
            }
            for (SyncRosterFileModel model : entry.getValue()) {
                // Only the entry values are used; the map keys are ignored.
                Map<String, DynamicObject> entryMap = WTCRosterService.getWorkScheduleEntryMap(model.getStartDate(),
                        model.getEndDate(), Collections.singleton(model.getWorkSchId()));
                for (DynamicObject schEntry : entryMap.values()) {
                    // Only days actually saved are counted, so skipped days do not add to the
                    // total.
                    if (writeRosterDay(param, currentFile, model, schEntry)) {
                        count++;
                    }
                }
            }
        }
        LOG.info("SyncRosterService.syncRoster.count:{}", count);
        return count;
    }

    // With version control only days inside the current file version are written.
    private boolean writeRosterDay(SyncRosterFileParam param, DynamicObject currentFile, SyncRosterFileModel model,
                                   DynamicObject schEntry) {
        // The boid comes from the model, not from the map key used to load the version, so the two
        // are expected to match.
        QFilter fileFilter = new QFilter("attfilebo", "=", model.getAttFileBoId());
        QFilter dayFilter = new QFilter("rosterdate", "=", schEntry.getDate("date"));
        if (currentFile != null && !WTCDateUtils.betweenDay(schEntry.getDate("date"),
                currentFile.getDate("startdate"), currentFile.getDate("enddate"))) {
            return false;
        }
        // The uncover check finds a row of any rostertype for the day. For example, file 100
        // synced over 12-01..12-03 keeps its 12-01 and 12-02 rows and writes only 12-03.
        if (param.isUnCover() && DataStore.query("wts_roster", "id", fileFilter, dayFilter).length > 0) {
            return false;
        }
        // Only type "0" rows are removed, so rows of other types stay beside the new one. The
        // delete must come before the save, or it would remove the row just written.
        DataStore.delete("wts_roster", fileFilter, dayFilter, new QFilter("rostertype", "=", "0"));
        // The shift, date attribute and holiday are copied from the schedule entry, and the new
        // row is marked type "0".
        DataStore.save("wts_roster", new DynamicObject().set("attfilebo", model.getAttFileBoId())
                .set("org", model.getOrgId()).set("rosterdate", schEntry.getDate("date"))
                .set("shift", schEntry.getLong("shiftid")).set("dateattribute", schEntry.getString("dateattribute"))
                .set("holiday", schEntry.getString("holiday")).set("rostertype", "0"));
        return true;
    }
}
