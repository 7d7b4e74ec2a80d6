package oracle.okv.operation.register;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * Helper class to create a Register request for a symmetric key.
 */
public final class OKVRegKeyOperation extends OKVRegOperationAbstract {

    public static final String CLASS_NAME = OKVRegKeyOperation.class
            .getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private OKVTagEnum algorithm;
    private int keyLength;
    private int usageMask;

    /**
     * OKVRegKeyOperation creates an operation which is 
     *   used to register symmetric keys with the Oracle Key Vault server. 
     *   
     * @param inKeyValue        This is the key byte value that needs 
     *                            to be registered with OKV.
     * @param inAlgorithm       This is the algorithm OKVTagEnum.
     * @param inKeyLen          This is the length (in bits) of the key.
     * @param inUsageMask       This defines the usage restrictions for the 
     *                            key (sign, verify, encrypt, decrypt, etc.). 
     * @param inAttributeList   These are the attributes which are to be 
     *                            associated with the key that is being added
     *                            in OKV.
     * @param walletName        This is the name of the wallet 
     *                            under which key is to be added.
     * @throws OKVException thrown by okv api
     */
    public OKVRegKeyOperation(
            byte[] inKeyValue,
            OKVTagEnum inAlgorithm,
            int inKeyLen,
            int inUsageMask,
            OKVTTLV inAttributeList,
            String walletName) throws OKVException {
        // The base constructor checks the size limit before any key fields are set.
        super(OKVTagEnum.OPERATION_REGISTER, inKeyValue,
                inAttributeList, walletName);
        // No null or range check is done here; these values go into the request unchanged.
        setAlgorithm(inAlgorithm);
        setKeyLength(inKeyLen);
        setUsageMask(inUsageMask);
    }

    public OKVTagEnum getAlgorithm() {
        return algorithm;
    }

    /**
     * Public setters affect the next request build. Template attributes and key block values are
     * read from the same getters, so they always agree.
     */
    public void setAlgorithm(OKVTagEnum algorithm) {
        this.algorithm = algorithm;
    }

    public int getKeyLength() {
        return keyLength;
    }

    public void setKeyLength(int keyLength) {
        this.keyLength = keyLength;
    }

    public int getUsageMask() {
        return usageMask;
    }

    public void setUsageMask(int usageMask) {
        this.usageMask = usageMask;
    }

    @Override
    protected OKVTagEnum getObjectType() {
        return OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<OKVTTLV> getAttributeParams() throws OKVException {
        logger.entering(CLASS_NAME, "getAttributeParams");
        // These three attributes follow any caller-supplied template attributes in the request.
        OKVTTLV paramList = OKVTTLV.okvEnvGetOpRequestObj();

        OKVTTLV algAttr = paramList.okvAddAttributeObject(
                OKVTag.CRYPTOGRAPHIC_ALGORITHM, 0);
        algAttr.okvAttrAddCryptoAlgo(getAlgorithm());

        OKVTTLV lenAttr = paramList.okvAddAttributeObject(
                OKVTag.CRYPTOGRAPHIC_LENGTH, 0);
        lenAttr.okvAttrAddCryptoLen(getKeyLength());

        OKVTTLV maskAttr = paramList.okvAddAttributeObject(
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK, 0);
        maskAttr.okvAttrAddCryptoUsageMask(getUsageMask());

        logger.fine("Successfully created the TTLV structs of tags " +
                OKVTag.CRYPTOGRAPHIC_ALGORITHM + ", " +
                OKVTag.CRYPTOGRAPHIC_LENGTH + ", " +
                OKVTag.CRYPTOGRAPHIC_USAGE_MASK);
        logger.exiting(CLASS_NAME, "getAttributeParams");
        return (List<OKVTTLV>) paramList.okvTTLVGetValue();
    }

    @Override
    protected void createObjectParams(
            OKVRequestBuilder inKMIPRequestTTLVBuilder,
            byte[] inObjectValue) {
        logger.entering(CLASS_NAME, "createObjectParams");
        // Builds Symmetric Key > Key Block > Key Format Type (raw), Key Value > Key Material.
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.SYMMETRIC_KEY);
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.KEY_BLOCK);
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.KEY_FORMAT_TYPE_4200,
                OKVTagEnum.KEY_FORMAT_TYPE_RAW);
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.KEY_VALUE);
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.KEY_MATERIAL,
                inObjectValue);

        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.SYMMETRIC_KEY + ", " +
                OKVTag.KEY_BLOCK + ", " +
                OKVTag.KEY_FORMAT_TYPE_4200 + ", " +
                OKVTag.KEY_VALUE + ", " +
                OKVTag.KEY_MATERIAL);

        // Leaves Key Value so that algorithm and length become children of Key Block, next to Key
        // Format Type. The Symmetric Key and Key Block branches stay open here.
        inKMIPRequestTTLVBuilder.goToParent();
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.CRYPTOGRAPHIC_ALGORITHM,
                getAlgorithm());
        // Length is in bits; for example, 32 bytes of key material give 256.
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.CRYPTOGRAPHIC_LENGTH,
                Integer.valueOf(getKeyLength()));

        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.CRYPTOGRAPHIC_ALGORITHM + ", " +
                OKVTag.CRYPTOGRAPHIC_LENGTH);
        logger.exiting(CLASS_NAME, "createObjectParams");
    }

}
