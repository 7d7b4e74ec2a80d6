/*
 * Uid response holding certificate bytes and their type; setCert and setCertType feed
 * getCertificate and getCertificateType.
 */
package oracle.okv.response.impl;

import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVCertificateResponse;

public class OKVCertificateResponseImpl extends OKVUidResponseImpl
                                        implements OKVCertificateResponse {
    /**
     * Kept by reference, with no copy on set or get.
     */
    private byte[] cert;
    private OKVTagEnum certType;

    @Override
    public byte[] getCertificate() {
        return cert;
    }

    @Override
    public OKVTagEnum getCertificateType() {
        return certType;
    }

    public final void setCert(byte[] cert) {
        this.cert = cert;
    }

    public final void setCertType(OKVTagEnum certType) {
        this.certType = certType;
    }
}
