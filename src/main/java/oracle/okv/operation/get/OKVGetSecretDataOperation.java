package oracle.okv.operation.get;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVSecretDataResponseBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVSecretDataResponseImpl;

/**
 * KMIP operation class to get the secret data value of the secret data with
 * respective unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetSecretDataOperation extends OKVObjectOperation
        <OKVSecretDataResponseImpl> {


    /**
     * Constructor of {@link OKVGetSecretDataOperation} class.
     *
     * @param inUniqueId
     *            secret data's unique identifier
     */
    public OKVGetSecretDataOperation(String inUniqueId) {
        // This is the plain Get operation shared with the other object types. The secret data
        // response builder is what shapes the reply into a secret data response. The identifier
        // goes to the superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId,
                new OKVSecretDataResponseBuilder());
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
