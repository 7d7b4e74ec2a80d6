package oracle.okv.response;

/**
 * Issuer and serial number are returned as raw byte arrays.
 */
public interface OKVX509CertId {
  /**
   * getter for the Issuer in Distinguished Name structure
   */
  public byte[] getIssuer();
  
  /**
   * getter for Cert Serial Number
   */
  public byte[] getSerialNo();
}
