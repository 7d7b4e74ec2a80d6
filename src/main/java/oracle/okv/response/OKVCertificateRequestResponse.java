package oracle.okv.response;

import oracle.okv.kmip.OKVTagEnum;

/**
 * Carries raw certificate request bytes plus a tag naming their format.
 */
public interface OKVCertificateRequestResponse extends OKVUidResponse {
    /**
     * getter for certificate request
     */
    byte[] getCertificateRequest();

    /**
     * Getter for type of certificate request in response
     */
    OKVTagEnum getCertificateRequestType();
}
