package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Interface providing API to get key content, algorithm type and length.
 */
public interface OKVKeyResponse extends OKVUidResponse {
    /**
     * @return Returns key content.
     */
    byte[] getKey();

    /**
     * @return Returns key algorithm.
     */
    OKVTagEnum getKeyAlg();

    /**
     * @return Returns length of the key content.
     */
    int getKeyLen();
}
