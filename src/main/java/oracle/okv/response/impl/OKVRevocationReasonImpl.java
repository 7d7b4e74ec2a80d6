/*
 * Pairs a revocation reason code tag with a free-text message; both start null and, unlike the
 * response setters, the setters here are not final.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVRevocationReason;

public class OKVRevocationReasonImpl implements OKVRevocationReason {

    private String revocationMessage;
    private OKVTagEnum revocationReasonCode;

    @Override
    public String getRevocationMessage() {
        return revocationMessage;
    }

    public void setRevocationMessage(String revocationMessage) {
        this.revocationMessage = revocationMessage;
    }

    @Override
    public OKVTagEnum getRevocationReasonCode() {
        return revocationReasonCode;
    }

    public void setRevocationReasonCode(OKVTagEnum revocationReasonCode) {
        this.revocationReasonCode = revocationReasonCode;
    }
}
