package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * This class defines the interface for Name attribute in KMIP TTLV format
 */
public interface OKVName {

  public String getName();

  /**
   * KMIP enumeration tag telling how the name string is to be read.
   */
  public OKVTagEnum getNameType();
}
