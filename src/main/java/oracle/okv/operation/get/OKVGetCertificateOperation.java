package oracle.okv.operation.get;

import oracle.okv.builder.OKVCertificateResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVCertificateResponseImpl;

/**
 * KMIP operation class to get the certificate value of a certificate with
 * respective unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetCertificateOperation extends OKVObjectOperation
        <OKVCertificateResponseImpl> {


    /**
     * Constructor of {@link OKVGetCertificateOperation} class.
     *
     * @param inUniqueId
     *            certificate's unique identifier
     */
    public OKVGetCertificateOperation(String inUniqueId) {
        // This is the same Get operation used for keys and data objects. Only the response builder
        // differs, and it shapes the reply into a certificate response. The identifier reaches the
        // request through the superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId, 
                new OKVCertificateResponseBuilder());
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
