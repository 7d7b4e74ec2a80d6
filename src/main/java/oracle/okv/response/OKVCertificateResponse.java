package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Interface providing API to extract the certificate and its type
 * from a response.
 */
public interface OKVCertificateResponse extends OKVUidResponse {
    /**
     * @return Certificate requested.
     */
    byte[] getCertificate();

    /**
     * @return Certificate type.
     */
    OKVTagEnum getCertificateType();
}
