package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * This class defines the generic interface to access Revocation attribute
 * This class defines the getter methods for revocation message and 
 * revocation code.
 * <li> Revocation message can be a string indicating the reason for 
 * revocation
 * <li> Revocation code represents reason why a key/certificate has been
 * revoked.
 */
public interface OKVRevocationReason {
  /**
   * Retrieves revocation message
   * 
   * @return Returns the revocation message string
   */
  String getRevocationMessage();

  /**
   * Retrieves revocation reason code. 
   * 
   * @return Revocation reason code
   */
  OKVTagEnum getRevocationReasonCode();
  
}
