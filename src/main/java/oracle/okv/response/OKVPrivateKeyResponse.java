package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * This class provides methods that can be used to retrieve various attributes
 * present in private key object.
 */
public interface OKVPrivateKeyResponse extends OKVUidResponse {
    /**
     * Get private key content
     * 
     * @return Returns private key content
     */
    byte[] getPrivateKey();

    /**
     * Get algorithm attribute of private key
     * 
     * @return Returns algorithm type of private key
     */
    OKVTagEnum getPrivateKeyAlg();

    /**
     * Get length of private key
     * 
     * @return Returns length of private key
     */
    int getPrivateKeyLen();
}
