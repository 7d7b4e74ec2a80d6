package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Mirrors OKVPrivateKeyResponse for the public half: content bytes, algorithm tag and length.
 */
public interface OKVPublicKeyResponse extends OKVUidResponse {
    /**
     * Get public key content
     * 
     * @return Returns public key content
     */
    byte[] getPublicKey();

    /**
     * Get algorithm type of public key
     * 
     * @return Returns algorithm of public key
     */
    OKVTagEnum getPublicKeyAlg();

    /**
     * Get length of public key
     * 
     * @return Returns length of public key
     */
    int getPublicKeyLen();
}
