package oracle.okv.operation.get;

import oracle.okv.builder.OKVPrivateKeyResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVPrivateKeyResponseImpl;

/**
 * KMIP operation class to get the private key value of the private key with
 * respective unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetPrivateKeyOperation extends OKVObjectOperation
        <OKVPrivateKeyResponseImpl> {


    /**
     * Constructor of {@link OKVGetPrivateKeyOperation} class.
     *
     * @param inUniqueId
     *            private key's unique identifier
     */
    public OKVGetPrivateKeyOperation(String inUniqueId) {
        // This is the plain Get operation shared with the other object types. The private key
        // response builder is what shapes the reply into a private key response. The identifier
        // goes to the superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId,
                new OKVPrivateKeyResponseBuilder());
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
