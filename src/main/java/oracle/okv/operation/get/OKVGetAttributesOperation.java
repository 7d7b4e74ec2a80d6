package oracle.okv.operation.get;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVAttrsResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.operation.OKVObjectOperation;
import oracle.okv.response.impl.OKVAttrsResponseImpl;

/**
 * KMIP operation class to get the attributes of the symmetric key of the
 * respective symmetric key's unique identifier. This class extends the
 * {@link OKVObjectOperation} class that provides common methods to be
 * overridden for the respective derived classes.
 */
public class OKVGetAttributesOperation extends OKVObjectOperation
        <OKVAttrsResponseImpl> {

    public static final String CLASS_NAME = OKVGetAttributesOperation.class
            .getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private List<String> attributeList;
    
    /**
     * Constructor of {@link OKVGetAttributesOperation} class.
     *
     * @param inUniqueId
     *            objects unique identifier
     * @param inAttributeList
     *            names of the attributes to be fetched
     */
    public OKVGetAttributesOperation(String inUniqueId,
            List<String> inAttributeList) {
        // The response builder is fixed to the symmetric key object type, whatever object the
        // identifier names.
        super(OKVTagEnum.OPERATION_GET_ATTRIBUTES, inUniqueId,
                new OKVAttrsResponseBuilder(
                        OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY));
        setUniqueId(inUniqueId);
        // The list is kept by reference, so changes the caller makes before the payload is built
        // are sent.
        setAttributeList(inAttributeList);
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
        logger.entering(CLASS_NAME, "createObjOperRequestPayload");
        // A null or empty list adds no attribute names, so the request payload holds only the
        // unique identifier.
        if (getAttributeList() != null && !getAttributeList().isEmpty()) {

            for (String attributeName : getAttributeList()) {
                // One ATTRIBUTE_NAME leaf is added per entry, in list order, and duplicates are
                // sent as given.
                inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                        attributeName);

                logger.fine("Successfully added the TTLV structs of tags "
                        + OKVTag.ATTRIBUTE_NAME);
            }
        }
        logger.exiting(CLASS_NAME, "createObjOperRequestPayload");
    }

    /**
     * Method to get the attribute list.
     *
     * @return the attribute list
     */
    private List<String> getAttributeList() {
        return attributeList;
    }

    /**
     * Method to set the attribute list.
     *
     * @param attributeList
     *            the attribute list to set
     */
    private void setAttributeList(List<String> attributeList) {
        this.attributeList = attributeList;
    }
}
