package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVCryptoDomainParams;

/**
 * This Class defines Cryptographic Domain Parameters specific information
 * present in KMIP Response. okv client uses this class to extract information
 * related to Cryptographic Domain Parameters from response.
 *
 */
public class OKVCryptoDomainParamsImpl implements
    OKVCryptoDomainParams {

  /**
   * Boxed: an absent q length reads as null, not 0.
   */
  private Integer qLength;
  private OKVTagEnum recommendedCurve;

  @Override
  public Integer getQlength() {
    return qLength;
  }

  @Override
  public OKVTagEnum getRecommendedCurve() {
    return recommendedCurve;
  }

  /**
   * Accepts null, which clears a previously set length.
   */
  public void setQlength(Integer qlength) {
    this.qLength = qlength;
  }

  public void setRecommendedCurve(OKVTagEnum recommendedCurve) {
    this.recommendedCurve = recommendedCurve;
  }

}
