/*
 * Holds one version of a shift as read by RosterDataService.queryShiftHisInfoByBoId.
 * getShiftVersionInfo checks bsed and bsled to pick the version valid on a day. All fields are
 * final and are set only through the constructor.
 */
package kd.wtc.wts.common.model.roster;

import java.util.Date;

/**
 * One version of a shift: its times (seconds after the day's start) and validity.
 */
public class ShiftInfoVo {
    private final Long boid;
    /**
     * Seconds from the start of the day: 18000 is 05:00.
     */
    private final int startTime;
    /**
     * This may exceed 86400 when the shift ends the next day. For example, 108000 is 06:00 of the
     * next day.
     */
    private final int endTime;
    private final boolean offNonPlan;
    /**
     * The start of this version's validity, passed as the lower bound to WTCDateUtils.betweenDay.
     */
    private final Date bsed;
    /**
     * The end of this version's validity, passed as the upper bound.
     */
    private final Date bsled;

    public ShiftInfoVo(Long boid, int startTime, int endTime, boolean offNonPlan, Date bsed, Date bsled) {
        this.boid = boid;
        this.startTime = startTime;
        this.endTime = endTime;
        this.offNonPlan = offNonPlan;
        this.bsed = bsed;
        this.bsled = bsled;
    }

    public Long getBoid() {
        return boid;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public boolean isOffNonPlan() {
        return offNonPlan;
    }

    public Date getBsed() {
        return bsed;
    }

    public Date getBsled() {
        return bsled;
    }
}
