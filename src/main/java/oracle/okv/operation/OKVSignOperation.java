package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVSignResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.DataType;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVSignResponseImpl;

/**
 * Represents client side request used to sign the given data
 */
public class OKVSignOperation extends OKVCryptoOperation<OKVSignResponseImpl> {

    public static final String CLASS_NAME = OKVSignOperation.class.getName();
    public static final Logger logger = Logger
            .getLogger(OKVSignOperation.CLASS_NAME);

    /**
     * CryptographicParameters is used to specify the cryptographic
     * functionality to be used with the signature.
     * 
     * Refer KMIP doc for what fields need to be set by the client
     * 
     * @see #getOkvCryptoContext()
     */
    private OKVCryptoContext okvCryptoContext;

    /**
     * type of data requested to be signed/verified.
     * 
     * @see OKVTag#DATA_TYPE
     */
    private DataType dataType;

    /**
     * Construct Sign Operation.
     * 
     * @param inUniqueId
     *            Optional Unique Identifier of key to be used for signature.
     * @param data
     *            Byte Array of Data to be signed
     * @param dataType
     *            Type of Data to be signed/verified
     * @param okvCryptoContext
     *            This is an optional OKVCryptoContext object that parameterizes
     *            this cryptographic operation
     * @throws OKVException
     *             This is thrown when the passed argument is invalid.
     * @see oracle.okv.kmip.OKVCryptoContextBuilder OKVCryptoContextBuilder
     */
    public OKVSignOperation(String inUniqueId, byte[] data, DataType dataType,
            OKVCryptoContext okvCryptoContext) throws OKVException {

        // The superclass receives the data bytes. It is the only call here that can raise
        // OKVException, so the context and data type are stored only after it succeeds.
        super(OKVTagEnum.OPERATION_SIGN, inUniqueId,
                new OKVSignResponseBuilder(), data);

        // Assigned directly rather than through the setters, which are public and can be
        // overridden in this non-final class.
        this.okvCryptoContext = okvCryptoContext;
        this.dataType = dataType;
    }

    @Override
    public void createDataOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {

        logger.entering(CLASS_NAME, "createDataOperRequestPayload");

        // Cryptographic Parameters is written only when a context is given and at least one of its
        // four fields is set. A context with all four null adds nothing, rather than an empty
        // structure.
        if ((null != getOkvCryptoContext())
                && ((null != getOkvCryptoContext().getCryptoAlgo())
                        || (null != getOkvCryptoContext().getDigitalSignAlgo())
                        || (null != getOkvCryptoContext().getPadding()) || (null != getOkvCryptoContext()
                                .getHashingAlgo()))) {

            logger.fine("Adding the TTLV struct of tag: "
                    + OKVTag.CRYPTOGRAPHIC_PARAMETERS);
            // The leaves below go in a fixed order: algorithm, digital signature algorithm,
            // padding, hashing. Each one is skipped when its value is null.
            inKMIPRequestTTLVBuilder
                    .createBranch(OKVTag.CRYPTOGRAPHIC_PARAMETERS);

            if (null != getOkvCryptoContext().getCryptoAlgo()) {

                logger.fine("Adding the TTLV struct of tag: "
                        + OKVTag.CRYPTOGRAPHIC_ALGORITHM);
                inKMIPRequestTTLVBuilder.createLeaf(
                        OKVTag.CRYPTOGRAPHIC_ALGORITHM, getOkvCryptoContext()
                                .getCryptoAlgo());
                logger.fine("Successfully added the TTLV struct"
                        + " of tag:" + OKVTag.CRYPTOGRAPHIC_ALGORITHM);
            }

            if (null != getOkvCryptoContext().getDigitalSignAlgo()) {

                logger.fine("Adding the TTLV struct of tag: "
                        + OKVTag.DIGITAL_SIGNATURE_ALGORITHM);
                inKMIPRequestTTLVBuilder.createLeaf(
                        OKVTag.DIGITAL_SIGNATURE_ALGORITHM,
                        getOkvCryptoContext().getDigitalSignAlgo());
                logger.fine("Successfully added the TTLV struct"
                        + " of tag: " + OKVTag.DIGITAL_SIGNATURE_ALGORITHM);
            }

            if (null != getOkvCryptoContext().getPadding()) {

                logger.fine("Adding the TTLV struct of tag: "
                        + OKVTag.PADDING_METHOD);
                inKMIPRequestTTLVBuilder.createLeaf(OKVTag.PADDING_METHOD,
                        getOkvCryptoContext().getPadding());

                logger.fine("Successfully added the TTLV struct"
                        + " of tag: " + OKVTag.PADDING_METHOD);
            }

            if (null != getOkvCryptoContext().getHashingAlgo()) {

                logger.fine("Adding the TTLV struct of tag: "
                        + OKVTag.HASHING_ALGORITHM);

                inKMIPRequestTTLVBuilder.createLeaf(OKVTag.HASHING_ALGORITHM,
                        getOkvCryptoContext().getHashingAlgo());
                logger.fine("Successfully added the TTLV struct"
                        + " of tag: " + OKVTag.HASHING_ALGORITHM);
            }
            // Closes Cryptographic Parameters, so the builder ends at the same level it was at on
            // entry.
            inKMIPRequestTTLVBuilder.goToParent();

            logger.fine("Sucessfully added the TTLV struct"
                    + " of tag: " + OKVTag.CRYPTOGRAPHIC_PARAMETERS);
        }

        logger.exiting(CLASS_NAME, "createDataOperRequestPayload");
    }

    /**
     * Cryptographic Parameters object that specifies cryptographic parameters
     * that are to be used in the specific cryptographic operation.
     * 
     * @return Crypto Context Object
     *
     * @see OKVTag#CRYPTOGRAPHIC_PARAMETERS
     */
    public OKVCryptoContext getOkvCryptoContext() {
        return okvCryptoContext;
    }

    /**
     * Set Crypto Context
     * 
     * @param okvCryptoContext
     *            Crypto Context Instance
     * @see #getOkvCryptoContext()
     * @see oracle.okv.kmip.OKVCryptoContextBuilder OKVCryptoContextBuilder
     */
    public void
            setOkvCryptoContext(OKVCryptoContext okvCryptoContext) {
        this.okvCryptoContext = okvCryptoContext;
    }

    /**
     * Get Data Type
     * 
     * @return Type of Data to be signed
     * @see DataType
     */
    public DataType getDataType() {
        return dataType;
    }

    /**
     * Set Data Type
     * 
     * @param dataType
     *            DataType
     * @see #getDataType()
     * @see DataType
     */
    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}
