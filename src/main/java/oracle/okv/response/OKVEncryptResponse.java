/*
 * Encrypt operation response exposing the ciphertext together with its IV and authentication tag.
 */
package oracle.okv.response;

public interface OKVEncryptResponse extends OKVCryptoResponse {
    byte[] getIV();

    byte[] getEncryptedData();

    byte[] getAuthEncryptionTag();
}
