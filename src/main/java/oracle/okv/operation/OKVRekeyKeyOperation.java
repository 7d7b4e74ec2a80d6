package oracle.okv.operation;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidResponseBuilder;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVUidResponseImpl;

/**
 * Generates a new key for a KMIP entity that has been rekeyed on the KMIP
 * server.
 */
public final class OKVRekeyKeyOperation extends
        OKVObjectOperation<OKVUidResponseImpl> {

    public static final String CLASS_NAME = OKVRekeyKeyOperation.class
            .getName();
    public static final Logger logger = Logger
            .getLogger(OKVRekeyKeyOperation.CLASS_NAME);

    private Integer offset;
    private OKVTTLV templateAttrs;

    /**
     * Construct Rekey Key operation with attributes.
     * 
     * @param inUniqueId
     *            Optional unique ID of the entity to be rekeyed.
     * @param offset
     *            Optional number of seconds from the Initialization Date value.
     * @param templAttrs
     *            Optional list of template-attribute name and value structures
     *            used to establish the attributes for the new entity. Builder
     *            provided at {@link oracle.okv.kmip.OKVTTLVBuilder}
     * @see OKVTTLV
     */
    public OKVRekeyKeyOperation(String inUniqueId, Integer offset,
            OKVTTLV templAttrs) {
        // The unique ID is passed to the superclass together with the Re-key operation tag.
        // Replies are parsed with the unique-ID response builder.
        super(OKVTagEnum.OPERATION_RE_KEY, inUniqueId,
                new OKVUidResponseBuilder());
        setUniqueId(inUniqueId);
        setOffset(offset);
        setTemplateAttrs(templAttrs);
    }

    @Override
    protected void createObjOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {
        logger.entering(CLASS_NAME, "createObjOperRequestPayload");

        // Offset is optional. When it is null, no Offset leaf is written at all.
        if (getOffset() != null) {

            inKMIPRequestTTLVBuilder.createLeaf(OKVTag.OFFSET, offset);
            logger.fine("Successfully added the offset value");
        }

        OKVTTLV templateAttr = getTemplateAttrs();

        if (templateAttr != null) {

            // Only the template's children are copied under a new Template Attribute branch. The
            // tag of the template passed in is not reused.
            inKMIPRequestTTLVBuilder.createBranch(OKVTag.TEMPLATE_ATTRIBUTE);

            List<OKVTTLV> attrList = templateAttr.getChildren();
            // A non-null template with no children still produces a Template Attribute branch,
            // just an empty one.
            if (attrList != null && !attrList.isEmpty()) {

                for (OKVTTLV attribute : attrList) {
                    inKMIPRequestTTLVBuilder.createBranch(attribute);
                    // Stepping back up after each child keeps the next attribute a sibling under
                    // Template Attribute instead of nesting it inside the previous one.
                    inKMIPRequestTTLVBuilder.goToParent();
                }
            }

            logger.fine("Successfully added the template attributes");
        }

        logger.exiting(CLASS_NAME, "createObjOperRequestPayload");
    }

    /**
     * Clients may request that the server computes a new key from a derivation
     * of the existing key by using the optional Offset value.
     */
    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public OKVTTLV getTemplateAttrs() {
        return templateAttrs;
    }

    public void setTemplateAttrs(OKVTTLV templateAttrs) {
        this.templateAttrs = templateAttrs;
    }
}
