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
 * Registers a certificate request as a KMIP opaque object whose data type is the request format.
 * Custom attributes mark it as a certificate request and link it to its private key.
 */
public class OKVRegCertificateRequestOperation 
       extends OKVRegOperationAbstract {

    public static final String CLASS_NAME = 
            OKVRegCertificateRequestOperation.class.getName();
    public static final Logger logger = 
            Logger.getLogger(CLASS_NAME);

    private OKVTagEnum certReqType;

    private String privateKeyUID;

    /**
     * OKVRegCertificateRequestOperation 
     *   creates an operation which is used to 
     *   register certificate requests with the Oracle Key Vault server. 
     *   
     * @param inCertReqType         This is the certificate req type OKVTagEnum.
     * @param inCertReqBytes        This is the cert req byte value that 
     *                            needs to be registered with OKV.
     * @param inAttributeList       These are the attributes which are to be 
     *                            associated with the object that is being added
     *                            in OKV.
     * @param privateKeyUID         This is the UID of private key used to create  
     *                              the certificate request
     * @param walletName            This is the name of the wallet 
     *                            under which the object is to be added. 
     * @throws OKVException if the certificate request type is invalid or
     *                      the private key UID is missing
     */
    public OKVRegCertificateRequestOperation( 
            OKVTagEnum inCertReqType,
            byte[] inCertReqBytes,
            OKVTTLV inAttributeList,
            String privateKeyUID,
            String walletName)
    throws OKVException {
        // The base constructor runs first, so an oversize value is rejected before the request
        // type or the key UID is checked.
        super(OKVTagEnum.OPERATION_REGISTER, inCertReqBytes, 
                inAttributeList, walletName);
        // A null type also fails this test, because null matches none of the four accepted
        // formats.
        if (inCertReqType != OKVTagEnum.CERTIFICATE_REQUEST_TYPE_CRMF &&
            inCertReqType != OKVTagEnum.CERTIFICATE_REQUEST_TYPE_PKCS_10 &&
            inCertReqType != OKVTagEnum.CERTIFICATE_REQUEST_TYPE_PEM &&
            inCertReqType != OKVTagEnum.CERTIFICATE_REQUEST_TYPE_PGP ) {
            throw new OKVException("Invalid certificate request type.");
        }
        setCertReqType(inCertReqType);
        // Only null is rejected here; an empty UID passes and is sent unchanged.
        if (privateKeyUID == null) {
            throw new OKVException("Private Key UID is mandatory for " +
                    "registering certificate request.");
        }
        setPrivateKeyUID(privateKeyUID);
    }
    
    @Override
    protected OKVTagEnum getObjectType() {
        // Stored as opaque data. The custom type attribute added below is what distinguishes it
        // from plain opaque objects.
        return OKVTagEnum.OBJECT_TYPE_OPAQUE_OBJECT;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<OKVTTLV> getAttributeParams() throws OKVException {
        logger.entering(CLASS_NAME, "getAttributeParams");
        List<OKVTTLV> outAttributeList = new ArrayList<OKVTTLV>();
        OKVTTLV paramList = OKVTTLV.okvEnvGetOpRequestObj();

        // Index 0 is used because each custom attribute occurs once on this object.
        paramList.okvCustomAttrAddEnum(
                "x-OKV Custom Type",
                0,
                OKVTag.OKV_CERT_SUBTYPE_CERT_REQ.okvTTLVGetTag());
        logger.fine("Successfully created the TTLV structs of tag " +
                    OKVTag.CUSTOM_ATTRIBUTE + ": " +
                    "x-OKV Custom Type");

        if (getPrivateKeyUID() != null) {
            paramList.okvCustomAttrAddTextString(
                    "x-OKV Private Key UID",
                    0,
                    getPrivateKeyUID());
            logger.fine("Successfully created the TTLV struct of tag " +
                    OKVTag.CUSTOM_ATTRIBUTE + ": " +
                    "x-OKV Private Key UID");
        }

        // These attributes are appended after any caller-supplied template attributes.
        outAttributeList = (List<OKVTTLV>) paramList.okvTTLVGetValue();

        logger.exiting(CLASS_NAME, "getAttributeParams");
        return outAttributeList;
    }

    @Override
    protected void createObjectParams(
            OKVRequestBuilder inKMIPRequestTTLVBuilder,
            byte[] inObjectValue) {
        logger.entering(CLASS_NAME, "createObjectParams");
        inKMIPRequestTTLVBuilder.createBranch(OKVTag.OPAQUE_OBJECT);
        // The data type carries the request format accepted in the constructor, and the value is
        // the raw request bytes.
        inKMIPRequestTTLVBuilder.createLeaf(
                OKVTag.OPAQUE_DATA_TYPE, getCertReqType());
        inKMIPRequestTTLVBuilder.createLeaf(
                OKVTag.OPAQUE_DATA_VALUE, inObjectValue);
        logger.fine("Successfully added the TTLV struct of tags: " +
                OKVTag.OPAQUE_OBJECT + ", " +
                OKVTag.OPAQUE_DATA_TYPE + ", " +
                OKVTag.OPAQUE_DATA_VALUE);
        logger.exiting(CLASS_NAME, "createObjectParams");
    }

    private OKVTagEnum getCertReqType() {
        return certReqType;
    }

    private void setCertReqType(OKVTagEnum certReqType) {
        this.certReqType = certReqType;
    }

    private String getPrivateKeyUID() {
        return privateKeyUID;
    }

    private void setPrivateKeyUID(String privateKeyUID) {
        this.privateKeyUID = privateKeyUID;
    }
}
