package oracle.okv.response;

/**
 * Extends OKVResponse rather than OKVUidResponse: a pair carries two identifiers, not one.
 */
public interface OKVKeyPairUidResponse extends OKVResponse {

    /**
     * Get unique identifier corresponding to private key
     * 
     * @return the private key identifier
     */
    String getPrivateKeyUid();

    /**
     * Get unique identifier corresponding to public key
     * 
     * @return the public key identifier
     */
    String getPublicKeyUid();
}
