// Stand-in for the attendance base library's bill discard service, on DataStore.
package kd.wtc.wtbs.business.bill;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.DataStore;
import kd.bos.orm.query.QFilter;

public class BillDiscardService {
    private static final BillDiscardService INSTANCE = new BillDiscardService();

    public static BillDiscardService getInstance() {
        return INSTANCE;
    }

    public void discardBill(List<Long> attFileBoIds, String entityName) {
        DynamicObject[] bills = DataStore.query(entityName, null, new QFilter("attfilebo", "in", attFileBoIds));
        for (DynamicObject bill : bills) {
            bill.set("discarded", Boolean.TRUE);
        }
        DataStore.save(entityName, bills);
    }
}
