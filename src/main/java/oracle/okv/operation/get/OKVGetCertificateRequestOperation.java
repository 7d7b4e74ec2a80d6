package oracle.okv.operation.get;

import oracle.okv.builder.OKVCertificateRequestResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVCertificateRequestResponseImpl;

/**
 * KMIP operation class to get the certificate request value of a certificate
 * request with respective unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetCertificateRequestOperation extends OKVObjectOperation
        <OKVCertificateRequestResponseImpl> {

    /**
     * Constructor of {@link OKVGetCertificateRequestOperation} class.
     *
     * @param inUniqueId
     *            certificate request's unique identifier
     */
    public OKVGetCertificateRequestOperation(String inUniqueId) {
        // This is the same plain Get operation as the other Get classes. Only the response builder
        // differs, and it turns the reply into a certificate request response. The identifier is
        // passed to the superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId,
                new OKVCertificateRequestResponseBuilder());
    }

    /**
     * Method to set data in the raw KMIP request payload.
     *
     * @param inKMIPRequestTTLVBuilder
     *            KMIP request TTLV builder
     * @see oracle.okv.operation.OKVObjectOperation#createObjOperRequestPayload(
     *oracle.okv.builder.OKVRequestBuilder)
     */

    @Override
    protected void createObjOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {
        /* Unique Identification is set by OKVObjectOperation class */
    }
}
