package oracle.okv.operation.register;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;

/**
 * Registers arbitrary bytes as an opaque object. The caller chooses the opaque data type, and it
 * is not validated.
 */
public class OKVRegOpaqueDataOperation extends OKVRegOperationAbstract {
    public static final String CLASS_NAME =
            OKVRegOpaqueDataOperation.class.getName();
    public static final Logger logger = Logger.getLogger(CLASS_NAME);

    private OKVTagEnum opaqueType;

    /**
     * OKVRegOpaqueDataOperation creates an operation 
     * which is used to register opaque objects with the Oracle Key Vault
     * server.
     * 
     * @param inOpaqueType   This specifies the type of opaque data in OKV
     * @param inKeyValue     This is the opaque byte value that needs
     *                         to be registered with OKV.
     * @param inAttributeList   These are the attributes which are to be 
     *                         associated with the opaque object in OKV.
     * @param walletName     This is the name of the wallet 
     *                         under which opaque data is to be added.
     * @throws OKVException
     */
    public OKVRegOpaqueDataOperation(
            OKVTagEnum inOpaqueType,
            byte[] inKeyValue,
            OKVTTLV inAttributeList,
            String walletName)
    throws OKVException {
        // The base constructor rejects values over the size limit before the type is stored.
        super(OKVTagEnum.OPERATION_REGISTER, inKeyValue,
                inAttributeList, walletName);
        // A null type is accepted and passed to the request as is.
        setOpaqueType(inOpaqueType);
    }

    @Override
    protected OKVTagEnum getObjectType() {
        return OKVTagEnum.OBJECT_TYPE_OPAQUE_OBJECT;
    }

    @Override
    protected List<OKVTTLV> getAttributeParams() throws OKVException {
        logger.entering(CLASS_NAME, "getAttributeParams");
        // No type-specific attributes are added, so only caller-supplied template attributes are
        // sent with the object.
        List<OKVTTLV> outAttributeList = new ArrayList<OKVTTLV>();
        logger.exiting(CLASS_NAME, "getAttributeParams");
        return outAttributeList;
    }

    @Override
    protected void createObjectParams(
            OKVRequestBuilder inKMIPRequestTTLVBuilder,
            byte[] inObjectValue) {
        logger.entering(CLASS_NAME, "createObjectParams");
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.OPAQUE_OBJECT);
        // The data type is exactly the value given to the constructor.
        inKMIPRequestTTLVBuilder.createLeaf(
                OKVTag.OPAQUE_DATA_TYPE, getOpaqueType());
        inKMIPRequestTTLVBuilder.createLeaf(
                OKVTag.OPAQUE_DATA_VALUE, inObjectValue);

        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.OPAQUE_OBJECT + ", " +
                OKVTag.OPAQUE_DATA_TYPE + ", " +
                OKVTag.OPAQUE_DATA_VALUE);

        logger.exiting(CLASS_NAME, "createObjectParams");
    }

    private OKVTagEnum getOpaqueType() {
        return opaqueType;
    }

    private void setOpaqueType(OKVTagEnum opaqueType) {
        this.opaqueType = opaqueType;
    }
}
