package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Total and count are boxed Longs and may be null when not supplied.
 */
public interface OKVUsageLimits {
  /**
   * getter for  Usage Limits Total
   */
  public Long getUsageLimitsTotal();
  
  /**
   * getter for  Usage Limits count
   */
  public Long getUsageLimitsCount();
  
  /**
   * getter for  Usage Limits Unit
   */
  public OKVTagEnum getUsageLimitsUnit();
}
