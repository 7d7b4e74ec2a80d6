/*
 * Uid response carrying a certificate request's raw bytes and its type tag, filled by the final
 * setters and returned as stored.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVCertificateRequestResponse;

public class OKVCertificateRequestResponseImpl extends OKVUidResponseImpl implements OKVCertificateRequestResponse {
    /**
     * Stored and returned by reference, so a change made by either side is visible to the other.
     */
    private byte[] certificateRequest;
    private OKVTagEnum certificateRequestType;

    @Override
    public byte[] getCertificateRequest() {
        return certificateRequest;
    }

    @Override
    public OKVTagEnum getCertificateRequestType() {
        return certificateRequestType;
    }

    public final void setCertificateRequest(byte[] certificateRequest) {
        this.certificateRequest = certificateRequest;
    }

    public final void setCertificateRequestType(OKVTagEnum certificateRequestType) {
        this.certificateRequestType = certificateRequestType;
    }
}
