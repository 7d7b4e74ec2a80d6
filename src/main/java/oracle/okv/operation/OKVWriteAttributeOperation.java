package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidResponseBuilder;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVUidResponseImpl;

/**
 * Modify a KMIP entity's attributes.
 */
public final class OKVWriteAttributeOperation extends
        OKVObjectOperation<OKVUidResponseImpl> {

    public static final String CLASS_NAME = OKVWriteAttributeOperation.class
            .getName();
    public static final Logger logger = Logger
            .getLogger(OKVWriteAttributeOperation.CLASS_NAME);

    private OKVTTLV attr;

    /**
     * Construct the attribute write operation.
     * 
     * @param inOperationType
     *            Indicates the operation type.
     * @param inUniqueId
     *            The unique identifier of an entity to modify attribute.
     * @param attribute
     *            The attribute name and value.
     */
    public OKVWriteAttributeOperation(OKVTagEnum inOperationType,
            String inUniqueId, OKVTTLV attribute) {
        // The operation tag comes from the caller, so this one class serves every operation shaped
        // as a unique ID plus one attribute. Replies are parsed with the unique-ID response
        // builder.
        super(inOperationType, inUniqueId, new OKVUidResponseBuilder());
        setUniqueId(inUniqueId);
        setAttribute(attribute);
    }

    @Override
    protected void createObjOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {
        logger.entering(CLASS_NAME, "createObjOperRequestPayload");

        // The whole attribute, name and value together, is added as one branch taken from the
        // stored TTLV.
        inKMIPRequestTTLVBuilder.createBranch(attr);

        logger.exiting(CLASS_NAME, "createObjOperRequestPayload");
    }

    /**
     * The attribute is an element structure which contains name and value
     * elements of the attribute.
     * 
     * oracle.okv.kmip.OKVTTLV struct can be built using
     * {oracle.okv.kmip.OKVTTLVBuilder}.
     * 
     * @return attribute The attribute to be modified.
     * @see OKVTTLV
     */
    public OKVTTLV getAttribute() {
        return attr;
    }

    /**
     * Set attribute
     * 
     * @param attribute
     *            The attribute to be modified.
     * @see #getAttribute()
     */
    public void setAttribute(OKVTTLV attribute) {
        // Stored by reference. The TTLV is read only when the payload is built, so changes the
        // caller makes before then are included.
        this.attr = attribute;
    }
}
