/*
 * Sign operation response exposing the produced signature bytes beside the inherited data.
 */
package oracle.okv.response;

public interface OKVSignResponse extends OKVCryptoResponse {
    byte[] getSignatureData();
}
