package oracle.okv.response;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVType;

/**
 * This class encapsulates the attribute specific information present
 * in KMIP response. OKV client uses this class to encapsulate information
 * in details format. This class is client's API to retrieve information
 * from KMIP response object.
 * 
 */
public interface OKVAttribute {
  /**
   * getter for attribute name
   * 
   * @return name of the attribute
   */
  public String getAttrName();

  /**
   * getter for attribute type
   * 
   * @return type of the attribute
   */
  public OKVType getAttrType();

  /**
   * getter for attribute as TTLV object
   * 
   * @return attribute encapsulated in TTLV
   */
  public OKVTTLV getAttrTTLV();

  /**
   * getter for index of attribute in KMIP response
   * 
   * @return index of attribute in KMIP response
   */
  public Integer getAttrIndex();

  /**
   * geter for index of attribute element in case attribute is multivalued
   * 
   * @return index of attribute element in KMIP response
   */
  public Integer getElemIndex();
}
