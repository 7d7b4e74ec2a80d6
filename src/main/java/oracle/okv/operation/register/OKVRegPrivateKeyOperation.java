package oracle.okv.operation.register;

import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * Helper class to create a Register request for a private key.
 */
public final class OKVRegPrivateKeyOperation 
       extends OKVRegOperationAbstract {

    public static final String CLASS_NAME = OKVRegPrivateKeyOperation.class
            .getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private OKVTagEnum algorithm;
    private int keyLength;
    private int usageMask;

    /**
     * OKVRegPrivateKeyOperation creates an operation which is 
     *   used to register private keys to Oracle Key Vault. 
     *   
     * @param keyBytes          This is the key byte value that needs to 
     *                            be registered with OKV.
     * @param inAlgorithm       This is the algorithm OKVTagEnum.
     * @param inKeyLen          This is the length (in bits) of the key.
     * @param inUsageMask       This defines the usage restrictions for the 
     *                            key (sign, verify, encrypt, decrypt, etc.). 
     * @param inAttributeList   These are the attributes which are to be 
     *                            associated with the key that is being added
     *                            in OKV.
     * @param walletName        This is the name of the wallet 
     *                            under which key is to be added.
     * @throws OKVException
     */
    public OKVRegPrivateKeyOperation(
            byte[] keyBytes,
            OKVTagEnum inAlgorithm,
            int inKeyLen,
            int inUsageMask,
            OKVTTLV inAttributeList,
            String walletName) throws OKVException {
        // The base constructor rejects oversize key bytes before the algorithm, length or mask are
        // stored.
        super(OKVTagEnum.OPERATION_REGISTER, keyBytes,
                inAttributeList, walletName);
        // These values are not checked; they reach the request exactly as given.
        setAlgorithm(inAlgorithm);
        setKeyLength(inKeyLen);
        setUsageMask(inUsageMask);
    }

    public OKVTagEnum getAlgorithm() {
        return algorithm;
    }

    /**
     * Changing a value after construction alters both the template attribute and the key block
     * entry, since both read the same getter.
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
        return OKVTagEnum.OBJECT_TYPE_PRIVATE_KEY;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<OKVTTLV> getAttributeParams() throws OKVException {
        logger.entering(CLASS_NAME, "getAttributeParams");
        // Algorithm, length and usage mask become template attributes, added after those the
        // caller supplied.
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
        // Builds Private Key > Key Block > Key Format Type (raw), Key Value > Key Material, with
        // the key bytes sent unchanged.
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.PRIVATE_KEY);
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.KEY_BLOCK);
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.KEY_FORMAT_TYPE_4200,
                                            OKVTagEnum.KEY_FORMAT_TYPE_RAW);
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.KEY_VALUE);
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.KEY_MATERIAL,
                                            inObjectValue);

        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.PRIVATE_KEY + ", " +
                OKVTag.KEY_BLOCK + ", " +
                OKVTag.KEY_FORMAT_TYPE_4200 + ", " +
                OKVTag.KEY_VALUE + ", " +
                OKVTag.KEY_MATERIAL);

        // Steps out of Key Value only, so algorithm and length are added inside Key Block beside
        // Key Format Type. Private Key and Key Block remain open.
        inKMIPRequestTTLVBuilder.goToParent();
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.CRYPTOGRAPHIC_ALGORITHM,
                                            getAlgorithm());
        // Length is given in bits; for example, a 2048-bit key is passed as 2048, not as its byte
        // count.
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.CRYPTOGRAPHIC_LENGTH,
                                            Integer.valueOf(getKeyLength()));

        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.CRYPTOGRAPHIC_ALGORITHM + ", " +
                OKVTag.CRYPTOGRAPHIC_LENGTH);
        logger.exiting(CLASS_NAME, "createObjectParams");
    }

}
