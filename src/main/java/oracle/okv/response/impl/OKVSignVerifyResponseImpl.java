/*
 * Result of a signature check: a validity indicator tag set by the caller, plus the recovered
 * data.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVSignVerifyResponse;

public class OKVSignVerifyResponseImpl extends OKVCryptoResponseImpl
    implements OKVSignVerifyResponse {

    private OKVTagEnum validityIndicator;

    @Override
    public OKVTagEnum getValidityIndicator() {
        return validityIndicator;
    }

    public final void setValidityIndicator(OKVTagEnum validityIndicator) {
        this.validityIndicator = validityIndicator;
    }

    /**
     * Nothing is stored here for recovered data; it is whatever getData of the crypto response
     * currently holds.
     */
    @Override
    public byte[] getRecoveredData() {
        return getData();
    }

}
