package oracle.okv.operation.register;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;
import oracle.okv.operation.OKVAtomicOperation;
import oracle.okv.response.impl.OKVUidResponseImpl;
import oracle.okv.service.OKVEnv;

/**
 * Abstract class to construct Register requests for objects
 * supported by OKV. This class is the parent of all such requests.
 */

public abstract class OKVRegOperationAbstract extends
        OKVAtomicOperation<OKVUidResponseImpl> {

    public static final String CLASS_NAME =
            OKVRegOperationAbstract.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * 128 * 1024 = 131072 bytes. A value of exactly 131072 bytes is accepted; 131073 is rejected.
     */
    private static final int OBJ_MAX_SIZE = 128 * 1024;

    protected byte[] objectValue;
    private OKVTTLV templateAttrs;
    private String walletName;

    /**
     * OKVRegOperationAbstract creates an operation which is 
     *   used to add an object to Oracle Key Vault. 
     *   
     * @param inOperationType   This is the operation type OKVTagEnum.
     * @param inObjectValue     This is the object byte value that needs to 
     *                            be registered with OKV.
     * @param inAttributeList   These are the attributes which are to be 
     *                             associated with the object that is being
     *                             added in OKV.
     * @param walletName        This is the name of the wallet 
     *                             under which the object is to be added.
     * @throws OKVException if the object value exceeds the maximum size
     */
    public OKVRegOperationAbstract(
            OKVTagEnum inOperationType,
            byte[] inObjectValue,
            OKVTTLV inAttributeList, String walletName)
            throws OKVException {
        // getObjectType() is called before the subclass constructor body runs. Overrides must
        // therefore return a constant and never read subclass fields.
        super(inOperationType, new OKVUidResponseBuilder());
        // A null value fails here with NullPointerException on length.
        validateObjectDataLength(getObjectType().getName(),
                inObjectValue.length);
        setObjectValue(inObjectValue);
        setTemplateAttributes(inAttributeList);
        setWalletName(walletName);
    }

    protected abstract OKVTagEnum getObjectType();

    protected abstract List<OKVTTLV> getAttributeParams()
            throws OKVException;

    protected abstract void createObjectParams(
            OKVRequestBuilder inKMIPRequestTTLVBuilder,
            byte[] inObjectValue);

    /**
     * The payload order is: Object Type, then Template Attribute (group or default wallet name,
     * caller attributes, subclass attributes), then the object itself.
     */
    @Override
    protected void createRequestPayload(
            OKVEnv env,
            OKVRequestBuilder inKMIPRequestTTLVBuilder)
            throws OKVException {
        logger.entering(CLASS_NAME, "createRequestPayload");
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.OBJECT_TYPE,
                getObjectType());
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.TEMPLATE_ATTRIBUTE);

        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.OBJECT_TYPE + ", " +
                OKVTag.TEMPLATE_ATTRIBUTE);

        OKVTTLV templateAttr = getTemplateAttributes();
        if (templateAttr == null) {
            // Without caller attributes, an empty request object is used so the merge below still
            // has a child list.
            templateAttr = OKVTTLV.okvEnvGetOpRequestObj();
        }
        // Use the wallet name as object group, otherwise fall back to the
        // endpoint's default wallet template from Env
        if (getWalletName() != null && !getWalletName().isEmpty()) {
            logger.fine("Adding the TTLV struct of tag: " + OKVTag.ATTRIBUTE +
                    " of type " + OKVTag.OBJECT_GROUP);
            inKMIPRequestTTLVBuilder.createBranch(OKVTag.ATTRIBUTE);
            inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                    OKVTag.OBJECT_GROUP.getName());
            inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_INDEX,
                    Integer.valueOf(0));
            inKMIPRequestTTLVBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE,
                    OKVType.TEXT_STRING, getWalletName());
            logger.fine("Successfuly added the TTLV struct of tag: " +
                    OKVTag.ATTRIBUTE + " of type " + OKVTag.OBJECT_GROUP);
            inKMIPRequestTTLVBuilder.goToParent();
        } else {
            // If there is no wallet name, env and config ID, neither a group nor a name attribute
            // is sent.
            String confId = null;

            if (env != null) {
                confId = env.getClientConfig().getConfID();
            }

            if (confId != null) {
                // For example, config ID "12" gives the template name "ENDPOINT.12.DEFWALLET".
                StringBuilder templateName = new StringBuilder(
                        "ENDPOINT.");
                templateName.append(confId).append(
                        ".DEFWALLET");
                logger.fine("Adding the TTLV struct of tag: " + OKVTag.NAME);
                inKMIPRequestTTLVBuilder.createBranch(OKVTag.NAME);
                inKMIPRequestTTLVBuilder.createLeaf(OKVTag.NAME_VALUE,
                        templateName.toString());
                inKMIPRequestTTLVBuilder.createLeaf(OKVTag.NAME_TYPE,
                        OKVTagEnum.NAME_TYPE_UNINTERPRETED_TEXT_STRING);
                logger.fine("Successfully added the TTLV struct of tag: " +
                        OKVTag.NAME);
                inKMIPRequestTTLVBuilder.goToParent();
            }
        }
        // Caller attributes come first, then the subclass's own. Each branch is closed immediately
        // so the next one stays a sibling inside Template Attribute.
        List<OKVTTLV> attrList = templateAttr.getChildren();
        attrList.addAll(getAttributeParams());
        for (OKVTTLV attribute : attrList) {
            inKMIPRequestTTLVBuilder.createBranch(attribute);
            inKMIPRequestTTLVBuilder.goToParent();
        }
        // Closes Template Attribute so the object built next sits beside it, not inside it.
        inKMIPRequestTTLVBuilder.goToParent();

        createObjectParams(inKMIPRequestTTLVBuilder,
                           getObjectValue());
        logger.fine("Successfully added the object specific TTLVs.");
        logger.exiting(CLASS_NAME, "createRequestPayload");
    }

    private byte[] getObjectValue() {
        return objectValue;
    }

    private void setObjectValue(byte[] objectValue) {
        this.objectValue = objectValue;
    }

    private OKVTTLV getTemplateAttributes() {
        return templateAttrs;
    }

    private void setTemplateAttributes(OKVTTLV attributeList) {
        this.templateAttrs = attributeList;
    }

    private String getWalletName() {
        return walletName;
    }

    private void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    private void validateObjectDataLength(String typeName, int length)
            throws OKVException {
        // The comparison is strictly greater than, so the limit itself is allowed.
        if (length > OBJ_MAX_SIZE) {
            throw new OKVException(typeName + " length is greater than " +
                    OBJ_MAX_SIZE + " bytes.");
        }
    }
}
