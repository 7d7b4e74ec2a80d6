package oracle.okv.operation.get;

import oracle.okv.builder.OKVKeyResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVKeyResponseImpl;

/**
 * KMIP operation class to get the symmetric key of the symmetric key's unique
 * identifier. This class extends the {@link OKVObjectOperation} class that
 * provides common methods to be overridden for the respective derived classes.
 */
public class OKVGetKeyOperation extends OKVObjectOperation<OKVKeyResponseImpl>{

    /**
     * Constructor of {@link OKVGetKeyOperation} class.
     * 
     * @param inUniqueId
     *            symmetric key's unique identifier
     */
    public OKVGetKeyOperation(String inUniqueId) {
        // This is the plain Get operation shared with the other object types. The key response
        // builder is what makes the reply a symmetric key response. The identifier goes to the
        // superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId, new OKVKeyResponseBuilder());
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
