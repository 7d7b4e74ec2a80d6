/*
 * Response for an operation that yields a key pair; it extends the plain response rather than the
 * single-uid one and holds two identifiers, each set separately.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVKeyPairUidResponse;

public class OKVKeyPairUidResponseImpl extends OKVResponseImpl implements
    OKVKeyPairUidResponse {

    /**
     * Null until setPrivateKeyUid is called.
     */
    private String privateKeyUid;
    private String publicKeyUid;

    @Override
    public String getPrivateKeyUid() {
        return privateKeyUid;
    }

    @Override
    public String getPublicKeyUid() {
        return publicKeyUid;
    }

    public final void setPrivateKeyUid(String uid) {
        this.privateKeyUid = uid;
    }

    public final void setPublicKeyUid(String uid) {
        this.publicKeyUid = uid;
    }

}
