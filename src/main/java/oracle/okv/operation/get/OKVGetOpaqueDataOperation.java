package oracle.okv.operation.get;

import oracle.okv.builder.OKVODResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVOpaqueDataResponseImpl;

/**
 * KMIP operation class to get the opaque data value of the opaque data with
 * respective unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetOpaqueDataOperation extends OKVObjectOperation
        <OKVOpaqueDataResponseImpl> {


    /**
     * Constructor of {@link OKVGetOpaqueDataOperation} class.
     *
     * @param inUniqueId
     *            opaque data's unique identifier
     */
    public OKVGetOpaqueDataOperation(String inUniqueId) {
        // This is the plain Get operation shared with the other object types. The opaque data
        // response builder is what shapes the reply into an opaque data response. The identifier
        // goes to the superclass constructor.
        super(OKVTagEnum.OPERATION_GET, inUniqueId, new OKVODResponseBuilder());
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
