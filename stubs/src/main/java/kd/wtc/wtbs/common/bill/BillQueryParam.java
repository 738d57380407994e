// Stand-in for the attendance base library's bill query parameters.
package kd.wtc.wtbs.common.bill;

import java.util.Date;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class BillQueryParam {
    private final List<Long> attFileBoIds;
    private final Date startDate;
    private final Date endDate;
    private final QFilter qFilter;

    public BillQueryParam(List<Long> attFileBoIds, Date startDate, Date endDate, QFilter qFilter) {
        this.attFileBoIds = attFileBoIds;
        this.startDate = startDate;
        this.endDate = endDate;
        this.qFilter = qFilter;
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

    public QFilter getQFilter() {
        return qFilter;
    }
}
