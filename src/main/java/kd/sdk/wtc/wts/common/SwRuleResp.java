package kd.sdk.wtc.wts.common;

import java.util.Date;

/**
 * The shift swap rule of an attendance file on a date; the rule is null when there is none.
 */
public class SwRuleResp {
    private final Long attFileBoId;
    private final Date date;
    private final Long swRuleId;
    private final String swRuleName;

    public SwRuleResp(Long attFileBoId, Date date, Long swRuleId, String swRuleName) {
        this.attFileBoId = attFileBoId;
        this.date = date;
        this.swRuleId = swRuleId;
        this.swRuleName = swRuleName;
    }

    public Long getAttFileBoId() {
        return attFileBoId;
    }

    public Date getDate() {
        return date;
    }

    public Long getSwRuleId() {
        return swRuleId;
    }

    public String getSwRuleName() {
        return swRuleName;
    }
}
