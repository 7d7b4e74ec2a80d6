/*
 * Mutable Link attribute value: a link type tag and the linked object's identifier, both null
 * until their setters run.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVLink;

public class OKVLinkImpl implements OKVLink {

  private OKVTagEnum linkType;
  private String objId;


  @Override
  public OKVTagEnum getLinkType() {
      return linkType;
  }

  public void setLinkType(OKVTagEnum linkType) {
      this.linkType = linkType;
  }

  @Override
  public String getObjId() {
      return objId;
  }

  public void setObjId(String objId) {
      this.objId = objId;
  }
}
