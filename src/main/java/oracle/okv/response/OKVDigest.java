package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Digest value paired with the hash algorithm and key format used.
 */
public interface OKVDigest {
  /**
   * getter for hashing algorithm
   */
  public OKVTagEnum getHashingAlgorithm();
  
  /**
   * getter for key format type
   */
  public OKVTagEnum getKeyFormatType();
  
  /**
   * getter for digest value
   */
  public byte[] getDigestValue();
}
