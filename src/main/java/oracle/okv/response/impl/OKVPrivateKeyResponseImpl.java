/*
 * Uid response for a private key holding raw bytes, an algorithm tag and a length, in the same
 * shape as the general key response but with fields of its own.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVPrivateKeyResponse;

public class OKVPrivateKeyResponseImpl extends OKVUidResponseImpl implements
                                       OKVPrivateKeyResponse {

    /**
     * Stored and returned by reference, with no copy.
     */
    private byte[] privateKey;
    private OKVTagEnum privateKeyAlg;
    /**
     * Reads 0 until setPrivateKeyLen is called, and is never derived from privateKey.length.
     */
    private int privateKeyLen;

    @Override
    public byte[] getPrivateKey() {
        return privateKey;
    }

    @Override
    public OKVTagEnum getPrivateKeyAlg() {
        return privateKeyAlg;
    }

    @Override
    public int getPrivateKeyLen() {
        return privateKeyLen;
    }

    public final void setPrivateKey(byte[] key) {
        this.privateKey = key;
    }

    public final void setPrivateKeyAlg(OKVTagEnum keyAlg) {
        this.privateKeyAlg = keyAlg;
    }

    public final void setPrivateKeyLen(int keyLen) {
        this.privateKeyLen = keyLen;
    }
}
