// Example host: saves a few rows into the stand-in DataStore and calls the roster service as the host would.
package example;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class Example {
    public static void main(String[] args) {
        Date maxDate = WTCDateUtils.getMaxEndDate();
        DataStore.save("wtp_attfilebase", new DynamicObject().set("boid", 100L).set("name", "File of Ann").set("employee", 1L)
                .set("startdate", day("2026-12-01")).set("enddate", maxDate).set("iscurrentversion", true));
        DataStore.save("wtbd_shift",
                new DynamicObject().set("boid", 10L).set("name", "Day").set("isoff", false).set("starttime", 32400)
                        .set("endtime", 64800).set("bsed", day("2000-01-01")).set("bsled", maxDate),
                new DynamicObject().set("boid", 20L).set("name", "Off").set("isoff", true).set("starttime", 0)
                        .set("endtime", 0).set("bsed", day("2000-01-01")).set("bsled", maxDate));
        DataStore.save("wtbd_holiday", new DynamicObject().set("name", "Founders' day"));
        DataStore.save("wtbd_workschentry",
                entry("2026-12-01", 10L, "1", null), entry("2026-12-02", 10L, "1", null), entry("2026-12-03", 20L, "3", "1"));
        DataStore.save("wtte_exrecord", new DynamicObject().set("employee", 1L).set("attfilebo", 100L)
                .set("date", day("2026-12-02")).set("extype", 5L));

        Map<String, String> sync = new HashMap<>();
        sync.put("attFileBoId", "100");
        sync.put("orgId", "1");
        sync.put("startDate", "2026-12-01");
        sync.put("endDate", "2026-12-03");
        sync.put("workSchId", "7");
        System.out.println("sync: " + WTCServiceHelper.invokeBizService("wtc", "wts", "IScheduleService", "syncRosterByAttFile",
                new Object[]{false, Collections.singletonList(sync), null}));
        Object roster = WTCServiceHelper.invokeBizService("wtc", "wts", "IScheduleService", "queryScheduleInfoByPersonId",
                new Object[]{1L, "2026-12", null});
        ((Map<?, ?>) roster).forEach((date, detail) -> System.out.println(date + " " + detail));
    }

    private static Date day(String text) {
        return WTCDateUtils.parseDate(text, "yyyy-MM-dd");
    }

    private static DynamicObject entry(String date, long shiftId, String dateAttribute, String holiday) {
        return new DynamicObject().set("workschedule", 7L).set("date", day(date)).set("shiftid", shiftId)
                .set("dateattribute", dateAttribute).set("holiday", holiday);
    }
}
