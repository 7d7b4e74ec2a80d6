package oracle.okv.response;

import java.util.List;

public interface OKVAttrListResponse extends OKVUidResponse {

  /**
   * Returns the attribute names in the order they were added.
   */
  List<String> getAttrNames();

  /** Returns the number of attribute names **/
  int getAttrNamesCount();

}
