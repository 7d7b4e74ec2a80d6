package oracle.okv.operation.get;

import oracle.okv.builder.OKVPublicKeyResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVPublicKeyResponseImpl;

/**
 * KMIP operation class to get the public key value of the public key with
 * respective unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetPublicKeyOperation extends OKVObjectOperation
        <OKVPublicKeyResponseImpl> {


    /**
     * Constructor of {@link OKVGetPublicKeyOperation} class.
     *
     * @param inUniqueId
     *            public key's unique identifier
     */
    public OKVGetPublicKeyOperation(String inUniqueId) {
        // This is the plain Get operation shared with the other object types. The public key
        // response builder is what shapes the reply into a public key response. The identifier
        // goes to the superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId,
                new OKVPublicKeyResponseBuilder());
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
