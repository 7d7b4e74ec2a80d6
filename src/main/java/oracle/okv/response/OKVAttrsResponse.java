package oracle.okv.response;

import oracle.okv.kmip.OKVTTLV;

/**
 * This class defines the basic interface for the each operation response that
 * requires attribute object to be returned. It contains template attributes.
 *  
 */
public interface OKVAttrsResponse extends OKVUidResponse {

  /**
   * Retrieves the attribute objects
   * 
   * @return template attributes. In case there is no template attributes,
   *         it returns OKVTTLV structure with no children
   */
  OKVTTLV getTemplateAttributes();

  /**
   * Retrieve the count of template attributes
   * 
   * @return number of attributes present in KMIP response
   */
  int getAttrsCount();
}
