// Stand-in for the attendance base library's attendance file query parameters.
package kd.wtc.wtbs.common.model.attfile;

import java.util.Set;

public class AttFileQueryParam {
    public static final String baseProperties = "id,boid,startdate,enddate";
    public static final String usuallyProperties = "id,boid,name,employee,startdate,enddate";

    private String properties;
    private Boolean beCurrent;
    private Long employeeId;
    private Set<Long> employeeSetIds;
    private Set<Long> setBoIds;
    // Kept as the caller sets it: the stand-in has no permissions to check.
    private Boolean authCheck;
    private String attStatus;

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public Boolean getBeCurrent() {
        return beCurrent;
    }

    public void setBeCurrent(Boolean beCurrent) {
        this.beCurrent = beCurrent;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public Set<Long> getEmployeeSetIds() {
        return employeeSetIds;
    }

    public void setEmployeeSetIds(Set<Long> employeeSetIds) {
        this.employeeSetIds = employeeSetIds;
    }

    public Set<Long> getSetBoIds() {
        return setBoIds;
    }

    public void setSetBoIds(Set<Long> setBoIds) {
        this.setBoIds = setBoIds;
    }

    public void setAuthCheck(Boolean authCheck) {
        this.authCheck = authCheck;
    }

    public String getAttStatus() {
        return attStatus;
    }

    public void setAttStatus(String attStatus) {
        this.attStatus = attStatus;
    }
}
