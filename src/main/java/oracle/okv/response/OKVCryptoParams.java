package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Each getter returns a KMIP enumeration tag, or null when that parameter was never set.
 */
public interface OKVCryptoParams {
  /**
   * getter for block cipher mode
   */
  public OKVTagEnum getBlockCipherMode();
  
  /**
   * getter for padding method
   */
  public OKVTagEnum getPaddingMethod();
  
  /**
   * getter for hashing algorithm
   */
  public OKVTagEnum getHashingAlgorithm();
  
  /**
   * getter for key role type
   */
  public OKVTagEnum getKeyRoleType();
}
