// Stand-in for the attendance base library's attendance file query service, on DataStore.
package kd.wtc.wtbs.business.web.file;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {
    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        return Arrays.asList(DataStore.query("wtp_attfilebase", param.getProperties(),
                Boolean.TRUE.equals(param.getBeCurrent()) ? new QFilter("iscurrentversion", "=", Boolean.TRUE) : null,
                param.getEmployeeId() != null ? new QFilter("employee", "=", param.getEmployeeId()) : null,
                param.getEmployeeSetIds() != null ? new QFilter("employee", "in", param.getEmployeeSetIds()) : null,
                param.getSetBoIds() != null ? new QFilter("boid", "in", param.getSetBoIds()) : null,
                param.getAttStatus() != null ? new QFilter("attstatus", "=", param.getAttStatus()) : null));
    }

    public DynamicObject queryOneAttFile(String properties, Long boId) {
        DynamicObject[] files = DataStore.query("wtp_attfilebase", properties,
                new QFilter("boid", "=", boId), new QFilter("iscurrentversion", "=", Boolean.TRUE));
        return files.length == 0 ? null : files[0];
    }
}
