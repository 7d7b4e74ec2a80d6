/*
 * Holds usage limits as a total, a count and a unit tag. The numbers are boxed Longs, so an absent
 * limit stays null rather than 0; each field has a public setter and an interface getter.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVUsageLimits;

public class OKVUsageLimitsImpl implements OKVUsageLimits {

    private Long usageLimitsTotal;
    private Long usageLimitsCount;
    private OKVTagEnum usageLimitsUnit;

    @Override
    public Long getUsageLimitsTotal() {
        return usageLimitsTotal;
    }

    @Override
    public Long getUsageLimitsCount() {
        return usageLimitsCount;
    }

    @Override
    public OKVTagEnum getUsageLimitsUnit() {
        return usageLimitsUnit;
    }

    public void setUsageLimitsTotal(Long total) {
        usageLimitsTotal = total;
    }

    public void setUsageLimitsCount(Long count) {
        usageLimitsCount = count;
    }

    public void setUsageLimitsUnit(OKVTagEnum unit) {
        usageLimitsUnit = unit;
    }

}
