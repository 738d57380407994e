/*
 * Holds one attendance file's request to copy a work schedule into its roster. SyncRosterService
 * reads startDate, endDate and workSchId to load schedule entries, and writes attFileBoId and
 * orgId onto each roster row. Every field stays null until set, and handleFileSyncRosterParam
 * throws on a null date.
 */
package kd.wtc.wts.common.model.roster.syncroster;

import java.util.Date;

/**
 * One attendance file's range to sync from a work schedule.
 */
public class SyncRosterFileModel {
    /**
     * Used as the roster row's attfilebo and in the uncover and delete filters.
     */
    private Long attFileBoId;
    private Long orgId;
    private Date startDate;
    private Date endDate;
    /**
     * The single work schedule whose entries in startDate..endDate are written.
     */
    private Long workSchId;

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(Long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Long getWorkSchId() {
        return workSchId;
    }

    public void setWorkSchId(Long workSchId) {
        this.workSchId = workSchId;
    }
}
