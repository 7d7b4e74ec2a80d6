/*
 * Uid response base for crypto operations; its single byte array backs the data getters of the
 * decrypt and encrypt subclasses.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVCryptoResponse;

public class OKVCryptoResponseImpl extends OKVUidResponseImpl implements
                                    OKVCryptoResponse {
    private byte[] data;

    @Override
    public byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

}
