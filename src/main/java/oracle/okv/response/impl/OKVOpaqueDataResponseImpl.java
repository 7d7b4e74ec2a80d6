/*
 * Uid response carrying opaque data bytes and an int type code, both stored as given by the final
 * setters.
 */
package oracle.okv.response.impl;

import oracle.okv.response.OKVOpaqueDataResponse;

public class OKVOpaqueDataResponseImpl extends OKVUidResponseImpl implements
                                       OKVOpaqueDataResponse {
    private byte[] opaqueData;
    /**
     * A plain int, so it defaults to 0 when setOpaqueDataType is never called.
     */
    private int opaqueDataType;

    @Override
    public byte[] getOpaqueData() {
        return opaqueData;
    }

    @Override
    public int getOpaqueDataType() {
        return opaqueDataType;
    }

    public final void setOpaqueData(byte[] opaqueData) {
        this.opaqueData = opaqueData;
    }

    public final void setOpaqueDataType(int opaqueDataType) {
        this.opaqueDataType = opaqueDataType;
    }
}
