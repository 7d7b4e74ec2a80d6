package oracle.okv.operation.get;

import oracle.okv.builder.OKVAttrsResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVAttrsResponseImpl;

/**
 * KMIP operation class to get the attributes of the template with respective
 * unique identifier. This class extends the {@link OKVObjectOperation} class
 * that provides common methods to be overridden for the respective derived
 * classes.
 */
public class OKVGetTemplateOperation extends OKVObjectOperation
        <OKVAttrsResponseImpl> {


    /**
     * Constructor of {@link OKVGetTemplateOperation} class.
     *
     * @param inUniqueId
     *            template's unique identifier
     */
    public OKVGetTemplateOperation(String inUniqueId) {
        // A plain Get is used here, not Get Attributes. The attributes builder set to the template
        // object type turns the reply into an attributes response.
        super(OKVTagEnum.OPERATION_GET, inUniqueId,
                new OKVAttrsResponseBuilder(OKVTagEnum.OBJECT_TYPE_TEMPLATE));
        // The identifier has already been passed to the superclass constructor. This sets it again
        // through the inherited setter.
        setUniqueId(inUniqueId);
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
