/*
 * Carries a roster sync request from caller to SyncRosterService: the models grouped by file boid,
 * three flags that steer writing, and the overall range. handleFileSyncRosterParam fills the range
 * from the models; syncRoster does not read it.
 */
package kd.wtc.wts.common.model.roster.syncroster;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A roster sync request: the models by file boid, their overall range and how to write them.
 */
public class SyncRosterFileParam {
    /**
     * When true, syncRoster loads each file's current version, skips files without one, and writes
     * only days inside that version's dates.
     */
    private boolean controlFileVersionRight;
    /**
     * The default false overwrites existing type "0" rows. True leaves any day that already has a
     * roster row.
     */
    private boolean unCover = false;
    /**
     * When true, executeAutoSyncRosterByFile runs the sync on a new thread and reports no count.
     */
    private boolean async;
    /**
     * Keyed by attendance file boid; the key selects the version and each model's own boid is
     * written.
     */
    private Map<Long, List<SyncRosterFileModel>> rosterFileModelMap;
    /**
     * Earliest model start date, or null when no models exist.
     */
    private Date minStartDate;
    /**
     * Latest model end date, or null when no models exist.
     */
    private Date maxEndDate;

    public boolean isControlFileVersionRight() {
        return controlFileVersionRight;
    }

    public void setControlFileVersionRight(boolean controlFileVersionRight) {
        this.controlFileVersionRight = controlFileVersionRight;
    }

    public boolean isUnCover() {
        return unCover;
    }

    public void setUnCover(boolean unCover) {
        this.unCover = unCover;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    public Map<Long, List<SyncRosterFileModel>> getRosterFileModelMap() {
        return rosterFileModelMap;
    }

    public void setRosterFileModelMap(Map<Long, List<SyncRosterFileModel>> rosterFileModelMap) {
        this.rosterFileModelMap = rosterFileModelMap;
    }

    public Date getMinStartDate() {
        return minStartDate;
    }

    public void setMinStartDate(Date minStartDate) {
        this.minStartDate = minStartDate;
    }

    public Date getMaxEndDate() {
        return maxEndDate;
    }

    public void setMaxEndDate(Date maxEndDate) {
        this.maxEndDate = maxEndDate;
    }
}
