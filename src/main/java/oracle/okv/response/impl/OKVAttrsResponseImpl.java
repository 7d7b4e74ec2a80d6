package oracle.okv.response.impl;

import java.util.List;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.OKVAttrsResponse;

/**
 * This response object is used in case of attribute related operations. It
 * wraps the KMIP structure which can be queried to get response of attribute
 * related operations
 * 
 */
public class OKVAttrsResponseImpl extends OKVUidResponseImpl implements
    OKVAttrsResponse {
  /**
   * Starts as an empty TEMPLATE_ATTRIBUTE struct, so the getter has a value before any set.
   */
  private OKVTTLV templateAttributes =
      OKVTTLV.createTTLVStruct(OKVTag.TEMPLATE_ATTRIBUTE);

  /**
   * Accepts null; getAttrsCount then returns 0, while getTemplateAttributes returns null.
   */
  public void setTemplateAttributes(OKVTTLV template) {
    this.templateAttributes = template;
  }

  @Override
  public OKVTTLV getTemplateAttributes() {
    return templateAttributes;
  }

  @Override
  public int getAttrsCount() {

    if (templateAttributes == null) {
      return 0;
    }

    List<OKVTTLV> children = templateAttributes.getChildren();

    if ((children == null) || children.isEmpty()) {
      return 0;
    }
    return children.size();
  }
}
