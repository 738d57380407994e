// Stand-in for the attendance base library's roster query: files, day range, fields and filter.
package kd.wtc.wtbs.business.web.roster.model;

import java.util.Date;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class RosterQuery {
    private List<Long> attFileBoIds;
    private Date startDate;
    private Date endDate;
    private String selectProperties;
    private QFilter filter;

    public static RosterQuery of(List<Long> attFileBoIds, Date startDate, Date endDate, String selectProperties, QFilter filter) {
        RosterQuery query = new RosterQuery();
        query.attFileBoIds = attFileBoIds;
        query.startDate = startDate;
        query.endDate = endDate;
        query.selectProperties = selectProperties;
        query.filter = filter;
        return query;
    }

    public List<Long> getAttFileBoIds() {
        return attFileBoIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getSelectProperties() {
        return selectProperties;
    }

    public QFilter getFilter() {
        return filter;
    }
}
