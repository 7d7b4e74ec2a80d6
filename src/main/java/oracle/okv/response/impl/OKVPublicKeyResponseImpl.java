/*
 * Holds a public key returned for an object, on top of the inherited UID: its raw bytes, an
 * algorithm tag and a length, each written by a final setter and read through the
 * OKVPublicKeyResponse getters.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVPublicKeyResponse;

public class OKVPublicKeyResponseImpl extends OKVUidResponseImpl
    implements OKVPublicKeyResponse {

    private byte[] publicKey;
    private OKVTagEnum publicKeyAlg;
    private int publicKeyLen;

    @Override
    public byte[] getPublicKey() {
        return publicKey;
    }

    public final void setPublicKey(byte[] key) {
        // The array reference is stored as given, so later changes to it by the caller show
        // through getPublicKey.
        publicKey = key;
    }

    @Override
    public OKVTagEnum getPublicKeyAlg() {
        return publicKeyAlg;
    }

    public final void setPublicKeyAlg(OKVTagEnum keyAlg) {
        publicKeyAlg = keyAlg;
    }

    @Override
    public int getPublicKeyLen() {
        return publicKeyLen;
    }

    public final void setPublicKeyLen(int keyLen) {
        // The length is kept on its own and is not derived from the array.
        publicKeyLen = keyLen;
    }
}
