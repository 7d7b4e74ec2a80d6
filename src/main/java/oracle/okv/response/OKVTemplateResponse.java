package oracle.okv.response;

import java.util.List;

import oracle.okv.kmip.OKVTTLV;

/**
 * Unlike OKVAttrsResponse, attributes come as a list of TTLV nodes rather than one structure.
 */
public interface OKVTemplateResponse extends
        OKVUidResponse {
  /**
   * Returns list of attributes which are specified in the KMIP response
   * without name association. TTLV object can be converted to include
   * name during the interpretation operation.
   * @return list of name encapsulated in TTLV
   * See {@link OKVName}
   */
  public List<OKVTTLV> getAttrs();
}
