/*
 * Exposes shift-swap bill operations as a service: querying, discarding, and filling in swap rule
 * details, each handed to a shared business service or helper after logging its input. The class
 * keeps no state of its own, so its methods can be called in any order.
 */
package kd.wtc.wts.mservice;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.sdk.wtc.wts.common.SwRuleQuery;
import kd.sdk.wtc.wts.common.SwRuleResp;
import kd.wtc.wtbs.business.bill.BillDiscardService;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wts.business.SWApplyHelper;
import kd.wtc.wts.business.web.swshift.SwShiftBillDataService;
import kd.wtc.wts.mservice.api.ISwsBillService;

public class SwsBillService implements ISwsBillService {
    private static final Log LOG = LogFactory.getLog(SwsBillService.class);

    @Override
    public Map<Long, List<DynamicObject>> querySwsBill(List<Long> attFileBoIds, Date startDate, Date endDate, QFilter qFilter) {
        LOG.info("querySwsBill:{},{},{},{}", attFileBoIds, startDate, endDate, qFilter);
        // The date range and extra filter are passed on unchanged, and the grouped map comes
        // straight back from the singleton data service.
        return SwShiftBillDataService.getInstance().querySwsBill(attFileBoIds, startDate, endDate, qFilter);
    }

    @Override
    public List<DynamicObject> queryBill(BillQueryParam billQueryParam) {
        LOG.info("querySwsBill.BillQueryParam:{}", billQueryParam);
        List<DynamicObject> resultList = SwShiftBillDataService.getInstance().querySwsBill(billQueryParam);
        // Only the row count is logged, not the rows themselves.
        LOG.info("querySwsBill.BillQueryParam.result:{}", resultList.size());
        return resultList;
    }

    @Override
    public void discardBill(List<Long> attFileBoIdList) {
        LOG.info("querySwsBill.discardBill:{}", attFileBoIdList);
        // The fixed entity key "wts_swshiftbill" limits the discard to this bill type for the
        // given ids.
        BillDiscardService.getInstance().discardBill(attFileBoIdList, "wts_swshiftbill");
    }

    @Override
    public List<SwRuleResp> fillSWRuleInfo(List<SwRuleQuery> swRuleQueryList) {
        // A new helper is built on every call, so nothing carries over between calls.
        SWApplyHelper sdkHelper = new SWApplyHelper();
        return sdkHelper.fillSWRuleInfo(swRuleQueryList);
    }
}
