/*
 * Builds the request payload for creating an asymmetric key pair, sent as
 * OPERATION_CREATE_KEY_PAIR with a response builder that yields a pair of UIDs. The constructor
 * stores the shared settings, the two usage masks, three optional attribute trees and an optional
 * wallet name, which createRequestPayload reads back through the getters. The payload is three
 * sibling template branches filled in a fixed order: common (algorithm, length, common extras,
 * then wallet group or default name), private (private usage mask and private extras) and public
 * (public usage mask and public extras). Algorithm, length and the wallet or default name appear
 * only in the common branch, so each is written once for both keys.
 */
package oracle.okv.operation;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVKeyPairUidResponseBuilder;
import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.kmip.OKVType;
import oracle.okv.response.impl.OKVKeyPairUidResponseImpl;
import oracle.okv.service.OKVEnv;

public final class OKVCreateKeyPairOperation extends
        OKVAtomicOperation<OKVKeyPairUidResponseImpl> {

    public static final String CLASS_NAME = OKVCreateKeyPairOperation.class
            .getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    /**
     * Written once, in the common template, as an ENUMERATION value.
     */
    private OKVTagEnum algorithm;

    /**
     * Written once, in the common template, as the INTEGER Cryptographic Length; not range-checked
     * here.
     */
    private int keyLength;

    /**
     * Appears only in the private-key template, as its Cryptographic Usage Mask.
     */
    private int privateKeyUsageMask;

    /**
     * Appears only in the public-key template, as its Cryptographic Usage Mask.
     */
    private int publicKeyUsageMask;

    /**
     * Children of this tree are copied into the common template after algorithm and length; null
     * adds nothing.
     */
    private OKVTTLV commonAttributeList;

    /**
     * Children are copied into the private-key template after its usage mask; null adds nothing.
     */
    private OKVTTLV privateKeyAttributeList;

    /**
     * Children are copied into the public-key template after its usage mask; null adds nothing.
     */
    private OKVTTLV publicKeyAttributeList;

    /**
     * A non-empty value becomes the Object Group in the common template; null or empty triggers
     * the default-name fallback.
     */
    private String walletName;

    public OKVCreateKeyPairOperation(OKVTagEnum algorithm, int keyLen,
            int privateKeyUsageMask, int publicKeyUsageMask,
            OKVTTLV commonAttributeList, OKVTTLV privateKeyAttributeList,
            OKVTTLV publicKeyAttributeList, String walletName) {
        // The operation tag and the key-pair UID response builder are fixed; all arguments are
        // stored through the setters without validation.
        super(OKVTagEnum.OPERATION_CREATE_KEY_PAIR,
                new OKVKeyPairUidResponseBuilder());
        setAlgorithm(algorithm);
        setKeyLength(keyLen);
        setPrivateKeyUsageMask(privateKeyUsageMask);
        setPublicKeyUsageMask(publicKeyUsageMask);
        setCommonTemplateAttributes(commonAttributeList);
        setPrivateKeyTemplateAttributes(privateKeyAttributeList);
        setPublicKeyTemplateAttributes(publicKeyAttributeList);
        setWalletName(walletName);
    }

    /**
     * The builder keeps a current position that createBranch moves into and goToParent moves out
     * of. The order of steps is what places each attribute in the right template. The common
     * branch must be closed before the private one is opened, and the private one before the
     * public one, or the later templates would nest inside the earlier ones.
     */
    @Override
    protected void createRequestPayload(OKVEnv env,
            OKVRequestBuilder ttlvBuilder) {

        logger.entering(CLASS_NAME, "createRequestPayload");
        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.TEMPLATE_ATTRIBUTE).toString());
        // Everything added from here until the goToParent after the wallet handling goes into the
        // common template.
        ttlvBuilder.createBranch(OKVTag.COMMON_TEMPLATE_ATTRIBUTE);
        logger.fine(new StringBuilder().append(
                "Successfully added the TTLV struct of tags: ").append(
                OKVTag.TEMPLATE_ATTRIBUTE).toString());

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE)
                .append(" of type ").append(OKVTag.CRYPTOGRAPHIC_ALGORITHM)
                .toString());
        // Each attribute is a branch with a name leaf and a typed value leaf; the goToParent right
        // after returns to the template branch, so the next attribute is a sibling.
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                OKVTag.CRYPTOGRAPHIC_ALGORITHM.getName());
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE,
                OKVType.ENUMERATION, getAlgorithm());

        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(
                OKVTag.CRYPTOGRAPHIC_ALGORITHM).toString());
        ttlvBuilder.goToParent();

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE)
                .append(" of type ").append(OKVTag.CRYPTOGRAPHIC_LENGTH)
                .toString());
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                OKVTag.CRYPTOGRAPHIC_LENGTH.getName());
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE, OKVType.INTEGER,
                getKeyLength());
        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(
                OKVTag.CRYPTOGRAPHIC_LENGTH).toString());

        ttlvBuilder.goToParent();

        // Each child is added with createBranch(attr) and closed at once, so it sits beside the
        // algorithm and length attributes; an empty child list adds nothing.
        OKVTTLV templateAttr = getCommonTemplateAttributes();
        if (templateAttr != null) {
            List<OKVTTLV> attrs = templateAttr.getChildren();
            for (OKVTTLV attr : attrs) {
                ttlvBuilder.createBranch(attr);
                ttlvBuilder.goToParent();
            }
        }
        logger.fine("Successfully added the template attributes to the TTLV.");

        // Only the common template receives the wallet group or the default name; the private and
        // public templates carry none of their own.
        if (getWalletName() != null && !getWalletName().isEmpty()) {
            logger.fine(new StringBuilder().append(
                    "Adding the TTLV struct of tag: ").append(
                    OKVTag.ATTRIBUTE).append(" of type ").append(
                    OKVTag.OBJECT_GROUP).toString());
            ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
            ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                    OKVTag.OBJECT_GROUP.getName());
            ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE,
                    OKVType.TEXT_STRING, getWalletName());
            logger.fine(new StringBuilder().append(
                    "Successfuly added the TTLV struct of tag: ").append(
                    OKVTag.ATTRIBUTE).append(" of type ").append(
                    OKVTag.OBJECT_GROUP).toString());
            ttlvBuilder.goToParent();
        } else {
            // Without env, or with a null configuration ID, neither an Object Group nor a Name is
            // added to the common template.
            String confId = null;
            if(env != null) {
                confId = env.getClientConfig().getConfID();
            }

            if (confId != null) {
                StringBuilder templateName = new StringBuilder();
                // For a configuration ID of X1 this yields ENDPOINT.X1.DEFWALLET, sent as an
                // uninterpreted text string.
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
        // Closes the common template; without it the private-key template opened next would become
        // its child.
        ttlvBuilder.goToParent();

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.TEMPLATE_ATTRIBUTE).toString());
        // Private-key template: only the private usage mask and the private extras go here.
        ttlvBuilder.createBranch(OKVTag.PRIVATE_KEY_TEMPLATE_ATTRIBUTE);
        logger.fine(new StringBuilder().append(
                "Successfully added the TTLV struct of tags: ").append(
                OKVTag.TEMPLATE_ATTRIBUTE).toString());

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE)
                .append(" of type ").append(OKVTag.CRYPTOGRAPHIC_USAGE_MASK)
                .toString());
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK.getName());
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE, OKVType.INTEGER,
                getPrivateKeyUsageMask());
        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK).toString());
        ttlvBuilder.goToParent();

        // The same local is reused for the private tree, with the same copy rule as for the common
        // tree.
        templateAttr = getPrivateKeyTemplateAttributes();
        if (templateAttr != null) {
            List<OKVTTLV> attrs = templateAttr.getChildren();
            for (OKVTTLV attr : attrs) {
                ttlvBuilder.createBranch(attr);
                ttlvBuilder.goToParent();
            }
        }
        logger.fine("Successfully added the template attributes to the TTLV.");
        // Closes the private-key template so the public one is opened as its sibling.
        ttlvBuilder.goToParent();

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(
                OKVTag.TEMPLATE_ATTRIBUTE).toString());
        // Public-key template; no goToParent follows its contents, so the builder's position is
        // still inside this branch when the method returns.
        ttlvBuilder.createBranch(OKVTag.PUBLIC_KEY_TEMPLATE_ATTRIBUTE);
        logger.fine(new StringBuilder().append(
                "Successfully added the TTLV struct of tags: ").append(
                OKVTag.TEMPLATE_ATTRIBUTE).toString());

        logger.fine(new StringBuilder().append(
                "Adding the TTLV struct of tag: ").append(OKVTag.ATTRIBUTE)
                .append(" of type ").append(OKVTag.CRYPTOGRAPHIC_USAGE_MASK)
                .toString());
        ttlvBuilder.createBranch(OKVTag.ATTRIBUTE);
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_NAME,
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK.getName());
        // Same attribute layout as the private mask, but carrying publicKeyUsageMask.
        ttlvBuilder.createLeaf(OKVTag.ATTRIBUTE_VALUE, OKVType.INTEGER,
                getPublicKeyUsageMask());
        logger.fine(new StringBuilder().append(
                "Successfuly added the TTLV struct of tag: ").append(
                OKVTag.ATTRIBUTE).append(" of type ").append(
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK).toString());
        ttlvBuilder.goToParent();

        // Copies the public tree's children into the public-key template by the same rule: null is
        // skipped, and each child is closed right after it is added.
        templateAttr = getPublicKeyTemplateAttributes();
        if (templateAttr != null) {
            List<OKVTTLV> attrs = templateAttr.getChildren();
            for (OKVTTLV attr : attrs) {
                ttlvBuilder.createBranch(attr);
                ttlvBuilder.goToParent();
            }
        }
        logger.fine("Successfully added the template attributes to the TTLV.");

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
     * Returns privateKeyUsageMask
     * 
     * @return an int
     */

    public int getPrivateKeyUsageMask() {
        return privateKeyUsageMask;
    }

    /**
     * Set privateKeyUsageMask
     * 
     * @param privateKeyUsageMask
     * the int privateKeyUsageMask
     */

    public void setPrivateKeyUsageMask(int privateKeyUsageMask) {
        this.privateKeyUsageMask = privateKeyUsageMask;
    }

    /**
     * Returns publicKeyUsageMask
     * 
     * @return an int
     */

    public int getPublicKeyUsageMask() {
        return publicKeyUsageMask;
    }

    /**
     * Set publicKeyUsageMask
     * 
     * @param publicKeyUsageMask
     * the int publicKeyUsageMask
     */

    public void setPublicKeyUsageMask(int publicKeyUsageMask) {
        this.publicKeyUsageMask = publicKeyUsageMask;
    }

    /**
     * Returns commonAttributeList
     * 
     * @return an OKVTTLV commonAttributeList
     */

    private OKVTTLV getCommonTemplateAttributes() {
        return commonAttributeList;
    }

    /**
     * Set commonAttributeList
     * 
     * @param attributeList
     * the OKVTTLV attributeList
     */

    private void setCommonTemplateAttributes(OKVTTLV attributeList) {
        // Stores the reference, not a copy; the tree is read only when the payload is built.
        this.commonAttributeList = attributeList;
    }

    /**
     * Returns privateKeyAttributeList
     * 
     * @return an OKVTTLV privateKeyAttributeList
     */

    private OKVTTLV getPrivateKeyTemplateAttributes() {
        return privateKeyAttributeList;
    }

    /**
     * Set privateKeyAttributeList
     * 
     * @param attributeList
     * the OKVTTLV attributeList
     */

    private void setPrivateKeyTemplateAttributes(OKVTTLV attributeList) {
        this.privateKeyAttributeList = attributeList;
    }

    /**
     * Returns publicKeyAttributeList
     * 
     * @return an OKVTTLV publicKeyAttributeList
     */

    private OKVTTLV getPublicKeyTemplateAttributes() {
        return publicKeyAttributeList;
    }

    /**
     * Set publicKeyAttributeList
     * 
     * @param attributeList
     * the OKVTTLV attributeList
     */

    private void setPublicKeyTemplateAttributes(OKVTTLV attributeList) {
        this.publicKeyAttributeList = attributeList;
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
     * @return a String walletname
     */

    private String getWalletName() {
        return walletName;
    }
}
