package oracle.okv.response;

/**
 * Encrypt and decrypt subtypes return this same data as their output.
 */
public interface OKVCryptoResponse extends OKVUidResponse {
    /**
     * Returns the data response.
     * 
     * @return Returns encrypted / decrypted data.
     */
    byte[] getData();
}
