package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Both values may be null when they were never set.
 */
public interface OKVCryptoDomainParams {
  /**
   * getter for  Qlength 
   */
  public Integer getQlength();
  
  /**
   * getter for  Recommended Curve 
   */
  public OKVTagEnum getRecommendedCurve();

}
