/*
 * Uid response carrying key bytes, an algorithm tag and a length; the setters and getters pass
 * values straight through.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVKeyResponse;

public class OKVKeyResponseImpl extends OKVUidResponseImpl implements
                                OKVKeyResponse {

    private byte[] key;
    private OKVTagEnum keyAlg;
    /**
     * A primitive int, so it reads 0 until setKeyLen runs, and it is never derived from the length
     * of the key array.
     */
    private int keyLen;

    @Override
    public byte[] getKey() {
        return key;
    }

    @Override
    public OKVTagEnum getKeyAlg() {
        return keyAlg;
    }

    @Override
    public int getKeyLen() {
        return keyLen;
    }

    public final void setKey(byte[] key) {
        this.key = key;
    }

    public final void setKeyAlg(OKVTagEnum keyAlg) {
        this.keyAlg = keyAlg;
    }

    public final void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }
}
