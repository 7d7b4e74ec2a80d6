/*
 * Mutable bean describing one attribute from a KMIP response: its name, type, TTLV encoding and
 * position. Every field starts null and is set on its own through its setter.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVType;
import oracle.okv.response.OKVAttribute;

public class OKVAttributeImpl implements OKVAttribute {

  private String attrName;
  /**
   * Position of the attribute in the response; an Integer, so it may stay null.
   */
  private Integer attrIndex;
  private OKVTTLV attrTTLV;
  /**
   * Index of the element inside a multivalued attribute; null unless set.
   */
  private Integer elemIndex;
  private OKVType attrType;

  @Override
  public String getAttrName() {
    return attrName;
  }

  /**
   * Pairs with getAttrName even though the two names differ.
   */
  public void setAttributeName(String attrName) {
    this.attrName = attrName;
  }

  @Override
  public OKVType getAttrType() {
    return attrType;
  }

  public void setAttrType(OKVType attrType) {
    this.attrType = attrType;
  }

  @Override
  public OKVTTLV getAttrTTLV() {
    return attrTTLV;
  }

  public void setAttrTTLV(OKVTTLV attrTTLV) {
    this.attrTTLV = attrTTLV;
  }

  @Override
  public Integer getAttrIndex() {
    return attrIndex;
  }

  public void setAttrIndex(Integer attrIndex) {
    this.attrIndex = attrIndex;
  }

  @Override
  public Integer getElemIndex() {
    return elemIndex;
  }

  public void setElemIndex(Integer elemIndex) {
    this.elemIndex = elemIndex;
  }
}
