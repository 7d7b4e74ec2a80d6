package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * This class defines the interface to access Link attributes in KMIP
 * TTLV format: the link type and the identifier of the linked object.
 * 
 */
public interface OKVLink {

  public OKVTagEnum getLinkType();

  /**
   * Identifier of the linked object; the link type says how it relates.
   */
  public String getObjId();
}
