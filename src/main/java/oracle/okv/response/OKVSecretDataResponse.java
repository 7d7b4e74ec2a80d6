package oracle.okv.response;

/**
 * The secret data type is returned as a plain int, not a tag enum.
 */
public interface OKVSecretDataResponse extends OKVUidResponse {

    /**
     * Returns the secret data response.
     * 
     * @return Returns secret data contents.
     */
    byte[] getSecretData();

    /**
     * Returns secret data type.
     * 
     * @return Returns secret data type.
     */
    int getSecretDataType();
}
