/*
 * Uid response that gathers attribute names in the order they are added.
 */
package oracle.okv.response.impl;

import java.util.ArrayList;
import java.util.List;

import oracle.okv.response.OKVAttrListResponse;

public class OKVAttrListResponseImpl extends OKVUidResponseImpl implements
    OKVAttrListResponse {
  /**
   * Created once and final; getAttrNames returns this same live list, so changes made through it
   * show up in the count.
   */
  private final List<String> attrNames = new ArrayList<String>();

  @Override
  public List<String> getAttrNames() {
    return attrNames;
  }

  public final void addAttrToList(String inAttributeName) {
    getAttrNames().add(inAttributeName);
  }

  @Override
  public int getAttrNamesCount() {
    return getAttrNames().size();
  }

}
