/*
 * Builds the request payload for creating a single symmetric key, sent as OPERATION_CREATE with a
 * response builder that yields a UID response. The constructor stores the algorithm, key length,
 * usage mask, optional extra attributes and optional wallet name, and createRequestPayload later
 * reads them back through the getters. The payload holds an object-type leaf and a
 * template-attribute branch. Inside that branch go the algorithm, usage-mask and length
 * attributes, then each child of the supplied attribute tree, then either an Object Group
 * attribute carrying the wallet name or a Name derived from the client configuration ID.
 */
package oracle.okv.operation;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVUidResponseBuilder;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;
import oracle.okv.response.impl.OKVUidResponseImpl;
import oracle.okv.service.OKVEnv;

public final class OKVCreateKeyOperation extends
        OKVAtomicOperation<OKVUidResponseImpl> {

    public static final String CLASS_NAME = OKVCreateKeyOperation.class
            .getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Sent as the ENUMERATION value under the Cryptographic Algorithm attribute name.
     */
    private OKVTagEnum algorithm;

    /**
     * Sent as the INTEGER value of the Cryptographic Length attribute; no range is checked here,
     * so zero or a negative int is passed through as is.
     */
    private int keyLength;

    /**
     * Sent unchanged as the INTEGER value of the Cryptographic Usage Mask attribute.
     */
    private int usageMask;

    /**
     * Only the children of this node reach the payload, each as its own branch; the node itself is
     * never added, and null means no extra attributes.
     */
    private OKVTTLV templateAttrs;

    /**
     * A non-null, non-empty value becomes the Object Group attribute; null or an empty string
     * makes the payload fall back to the endpoint default name.
     */
    private String walletName;

    public OKVCreateKeyOperation(OKVTagEnum algo, int keyLen, int usageMask,
            OKVTTLV inAttributeList, String walletName) {
        // The operation tag and a new UID response builder are fixed for this class; the arguments
        // are then stored through the setters with no validation.
        super(OKVTagEnum.OPERATION_CREATE, new OKVUidResponseBuilder());
        setAlgorithm(algo);
        setKeyLength(keyLen);
        setUsageMask(usageMask);
        setTemplateAttributes(inAttributeList);
        setWalletName(walletName);
    }

    /**
     * The builder keeps a current position: createBranch opens a node that later leaves attach to,
     * and goToParent steps back out. The template-attribute branch opened below is not closed in
     * this method, so every attribute added afterwards, including the Name fallback, lands inside
     * it.
     */
    @Override
    protected void createRequestPayload(OKVEnv env,
            OKVRequestBuilder ttlvBuilder) {

        logger.entering(CLASS_NAME, "createRequestPayload");
        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.OBJECT_TYPE).append(", ").append(OKVTag.TEMPLATE_ATTRIBUTE).toString());
        ttlvBuilder.createLeaf(OKVTag.OBJECT_TYPE,
                OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY);
        ttlvBuilder.createBranch(OKVTag.TEMPLATE_ATTRIBUTE);
        logger.fine(new StringBuilder().append(
                "Successfully added the TTLV struct of tags: ").append(
                OKVTag.OBJECT_TYPE).append(", ").append(OKVTag.TEMPLATE_ATTRIBUTE).toString());

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.CRYPTOGRAPHIC_ALGORITHM).toString());
        // Each attribute is its own branch with a name leaf and a typed value leaf; the goToParent
        // that follows returns to the template branch, so the next attribute becomes a sibling
        // rather than a child of this one.
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder
                .createLeaf(OKVTag.ATTRIBUTE_NAME, OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName());
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE, OKVType.ENUMERATION,
                getAlgorithm());
        
        
        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.CRYPTOGRAPHIC_ALGORITHM).toString());


        ttlvBuilder.goToParent();

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.CRYPTOGRAPHIC_USAGE_MASK).toString());
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder
                .createLeaf(OKVTag.ATTRIBUTE_NAME, OKVTag.CRYPTOGRAPHIC_USAGE_MASK.getName());
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE, OKVType.INTEGER,
                getUsageMask());
        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.CRYPTOGRAPHIC_USAGE_MASK).toString());
        ttlvBuilder.goToParent();
        
        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.CRYPTOGRAPHIC_LENGTH).toString());
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME, OKVTag.CRYPTOGRAPHIC_LENGTH.getName());
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE, OKVType.INTEGER,
                getKeyLength());
        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.CRYPTOGRAPHIC_LENGTH).toString());

        ttlvBuilder.goToParent();

        // Each child of the caller's tree is added via createBranch(attr) and closed at once,
        // keeping it a sibling of the three attributes above; a null tree is skipped, and an empty
        // child list adds nothing.
        OKVTTLV templateAttr = getTemplateAttributes();
        if (templateAttr != null) {
            List<OKVTTLV> attrs = templateAttr.getChildren();
            for (OKVTTLV attr : attrs) {
                ttlvBuilder.createBranch(attr);
                ttlvBuilder.goToParent();
            }
        }
        logger.fine("Successfully added the template attributes to the TTLV.");

        // The wallet name and the default-name fallback exclude each other: exactly one of the two
        // branches below runs.
        if (getWalletName() != null && !getWalletName().isEmpty()) {
            logger.fine(new StringBuilder().append(
                    "Adding the TTLV struct of tag: ").append(
                    OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.OBJECT_GROUP).toString());
            ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
            ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME, OKVTag.OBJECT_GROUP.getName());
            ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE,
                    OKVType.TEXT_STRING, getWalletName());
            logger.fine(new StringBuilder().append(
                    "Successfuly added the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE).append(" of type ").append(OKVTag.OBJECT_GROUP).toString());
            ttlvBuilder.goToParent();
        } else {
            // The configuration ID is read only when env is non-null; if env is null or the ID is
            // null, neither an Object Group nor a Name is added.
            String confId = null;
            if(env != null) {
                confId = env.getClientConfig().getConfID();
            }

            if (confId != null) {
                // For a configuration ID of X1 the name becomes ENDPOINT.X1.DEFWALLET, sent as an
                // uninterpreted text string.
                StringBuilder templateName = new StringBuilder();
                templateName.append("ENDPOINT.").append(confId).append(
                        ".DEFWALLET");
                logger.fine(new StringBuilder().append(
                        "Adding the TTLV struct of tag: ").append(
                        OKVTag.NAME).toString());

                ttlvBuilder.createBranch(OKVTag.NAME);
                ttlvBuilder.createLeaf(OKVTag.NAME_VALUE,
                        templateName.toString());
                ttlvBuilder.createLeaf(OKVTag.NAME_TYPE,
                        OKVTagEnum.NAME_TYPE_UNINTERPRETED_TEXT_STRING);
                logger.fine(new StringBuilder().append(
                        "Successfully added the TTLV struct of tag: ").append(
                        OKVTag.NAME).toString());
                ttlvBuilder.goToParent();
            }
        }
        logger.exiting(CLASS_NAME, "createRequestPayload");

    }

    /**
     * Returns algorithm
     * 
     * @return an OKVTagEnum
     */

    public OKVTagEnum getAlgorithm() {
        return algorithm;
    }

    /**
     * Set algorithm
     * 
     * @param algorithm
     * the OKVTagEnum algorithm
     */

    public void setAlgorithm(OKVTagEnum algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Returns keyLength
     * 
     * @return an int
     */

    public int getKeyLength() {
        return keyLength;
    }

    /**
     * Set keyLength
     * 
     * @param keyLength
     * the int keyLength
     */

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    /**
     * Returns usageMask
     * 
     * @return an int
     */

    public int getUsageMask() {
        return usageMask;
    }

    /**
     * Set usageMask
     * 
     * @param usageMask
     * the int usageMask
     */

    public void setUsageMask(int usageMask) {
        this.usageMask = usageMask;
    }

    /**
     * Returns templateAttrs
     * 
     * @return an OKVTTLV
     */

    private OKVTTLV getTemplateAttributes() {
        return templateAttrs;
    }

    /**
     * Set templateAttrs
     * 
     * @param attributeList
     * the OKVTTLV attributeList
     */

    private void setTemplateAttributes(OKVTTLV attributeList) {
        // Stores the reference, not a copy; the children are read only when the payload is built,
        // so the tree as it stands at that moment is what gets sent.
        this.templateAttrs = attributeList;
    }

    /**
     * Set walletName
     * 
     * @param walletName
     * the String walletName
     */

    private void setWalletName(String walletName) {
        // Stored as given; the null and empty checks happen only when the payload is built.
        this.walletName = walletName;
    }

    /**
     * Returns walletname
     * 
     * @return a String
     */

    private String getWalletName() {
        return walletName;
    }
}
