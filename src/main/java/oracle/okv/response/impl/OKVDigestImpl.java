package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVDigest;

/**
 * This Class defines Digest specific information
 * present in KMIP Response. okv client uses this class to extract information
 * related to Digest from response.
 * 
 */
public class OKVDigestImpl implements
                            OKVDigest {
  /**
   * All three fields start null; the digest bytes are stored by reference, not copied.
   */
  private OKVTagEnum hashingAlgorithm;
  private OKVTagEnum keyFormatType;
  private byte[] digestValue;
  
  @Override
  public OKVTagEnum getHashingAlgorithm() {
    return this.hashingAlgorithm;
  }

  @Override
  public OKVTagEnum getKeyFormatType() {
    return this.keyFormatType;
  }

  @Override
  public byte[] getDigestValue() {
    return this.digestValue;
  }

  public void setHashingAlgorithm(OKVTagEnum hashingAlgo) {
    this.hashingAlgorithm = hashingAlgo;
  }

  public void setKeyFormatType(OKVTagEnum keyFormatType) {
    this.keyFormatType = keyFormatType;
  }
  
  /**
   * Later changes to val show through getDigestValue.
   */
  public void setDigestValue(byte[] val) {
    this.digestValue = val;
  }
}
