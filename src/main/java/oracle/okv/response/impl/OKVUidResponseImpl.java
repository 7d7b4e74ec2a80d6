/*
 * Adds to the base response the unique identifier of the object an operation acted on.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVUidResponse;

public class OKVUidResponseImpl extends OKVResponseImpl
    implements OKVUidResponse {

    private String uid;

    @Override
    public String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }
}
