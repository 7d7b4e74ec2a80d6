/*
 * Decrypt operation response; its decrypted bytes come from the inherited crypto data.
 */
package oracle.okv.response;

public interface OKVDecryptResponse extends OKVCryptoResponse {
    byte[] getDecryptedData();
}
