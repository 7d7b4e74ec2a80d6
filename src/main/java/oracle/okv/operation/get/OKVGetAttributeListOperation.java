package oracle.okv.operation.get;

import oracle.okv.builder.OKVAttrListResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVAttrListResponseImpl;

/**
 * KMIP operation class to get the attribute list of the symmetric key of the
 * respective symmetric key's unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetAttributeListOperation extends OKVObjectOperation
        <OKVAttrListResponseImpl> {

    /**
     * Constructor of {@link OKVGetAttributeListOperation} class.
     * 
     * @param inUniqueId
     *            objects unique identifier
     */
    public OKVGetAttributeListOperation(String inUniqueId) {
        // Sends a Get Attribute List request for the given identifier. Unlike the Get Attributes
        // operation, this response builder takes no object type.
        super(OKVTagEnum.OPERATION_GET_ATTRIBUTE_LIST, inUniqueId,
                new OKVAttrListResponseBuilder());
        // The identifier has already been passed to the superclass constructor. This sets the same
        // value again through the inherited setter.
        setUniqueId(inUniqueId);
    }

    /**
     * Method to set data in the raw KMIP request payload.
     *
     * @param inKMIPRequestTTLVBuilder
     *            KMIP request TTLV builder
     * @see oracle.okv.operation.OKVObjectOperation#createObjOperRequestPayload(
     * oracle.okv.builder.OKVRequestBuilder)
     */

    @Override
    protected void createObjOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {
        /* Since unique identifier is already added in super class so no need to
         * create a TTLV request structure for the same
         */
    }
}
