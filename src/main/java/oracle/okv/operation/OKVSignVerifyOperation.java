package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVSignVerifyResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.DataType;
import oracle.okv.kmip.OKVCryptoContext;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVSignVerifyResponseImpl;

/**
 * OKVSignVerifyOperation class extends the base <code>OKVOperation</code>
 * class.It represents client side request used to verify the given
 * signature/data
 */
public class OKVSignVerifyOperation extends OKVCryptoOperation<OKVSignVerifyResponseImpl> {

    public static final String CLASS_NAME = OKVSignVerifyOperation.class
            .getName();
    public static final Logger logger = Logger
            .getLogger(OKVSignVerifyOperation.CLASS_NAME);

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
     * Type of data requested to be signed/verified.
     * 
     * @see OKVTag#DATA_TYPE
     */
    private DataType dataType;

    /**
     * Byte Array of Signature
     */
    private byte[] signatureData;

    /**
     * Constructs @OKVSignVerifyOperation
     * 
     * @param inUniqueId
     *            This is the unique identifier of an object that allows the
     *            client to refer to it.
     * @param data
     *            Byte[]
     * @param dataType
     *            Type of date to be signed/verified, refer
     *            {@link DataType#getValue()}
     * @param signatureData
     *            Byte Array of Signature
     * @param okvCryptoContext
     *            This is an optional OKVCryptoContext object that parameterizes
     *            this cryptographic operation
     * @see oracle.okv.kmip.OKVCryptoContextBuilder OKVCryptoContextBuilder
     * @throws OKVException
     */
    public OKVSignVerifyOperation(String inUniqueId, byte[] data,
            DataType dataType, byte[] signatureData,
            OKVCryptoContext okvCryptoContext)
            throws OKVException {

        // The superclass receives the data bytes. It is the only call here that can raise
        // OKVException, so the fields below are set only after it succeeds.
        super(OKVTagEnum.OPERATION_SIGNATURE_VERIFY, inUniqueId,
                new OKVSignVerifyResponseBuilder(), data);
        // The context is assigned directly because setOkvCryptoContext is not final. The other two
        // setters are final, so calling them here cannot run a subclass override before the
        // subclass is initialised.
        this.okvCryptoContext = okvCryptoContext;
        this.setDataType(dataType);
        this.setSignatureData(signatureData);
    }

    @Override
    public void createDataOperRequestPayload(
            OKVRequestBuilder inKMIPRequestTTLVBuilder) {

        logger.entering(CLASS_NAME, "createDataOperRequestPayload");

        // With no context, the whole Cryptographic Parameters block is skipped.
        if (null != getOkvCryptoContext()) {

            // A context whose four fields are all null also writes nothing, so no empty
            // Cryptographic Parameters structure is sent.
            if ((null != getOkvCryptoContext().getCryptoAlgo()) ||
                    (null != getOkvCryptoContext().getDigitalSignAlgo()) ||
                    (null != getOkvCryptoContext().getPadding()) ||
                    (null != getOkvCryptoContext().getHashingAlgo())) {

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
                            OKVTag.CRYPTOGRAPHIC_ALGORITHM,
                            getOkvCryptoContext().getCryptoAlgo());
                    logger.fine("Successfully added the TTLV struct"
                            + " of tag: " + OKVTag.CRYPTOGRAPHIC_ALGORITHM);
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

                    inKMIPRequestTTLVBuilder.createLeaf(
                            OKVTag.HASHING_ALGORITHM, getOkvCryptoContext()
                                    .getHashingAlgo());
                    logger.fine("Successfully added the TTLV struct"
                            + " of tag: " + OKVTag.HASHING_ALGORITHM);
                }

                // This must close Cryptographic Parameters before the signature is added. Without
                // it, Signature Data would end up nested inside the parameters instead of at
                // payload level.
                inKMIPRequestTTLVBuilder.goToParent();

                logger.fine("Sucessfully added the TTLV struct"
                        + " of tag: " + OKVTag.CRYPTOGRAPHIC_PARAMETERS);
            }
        }

        // The signature is sent whether or not a crypto context was given
        logger.fine("Adding the TTLV struct of tag: "
                + OKVTag.SIGNATURE_DATA);
        // Always written after the parameters block, so it follows Cryptographic Parameters in the
        // payload when both are present.
        inKMIPRequestTTLVBuilder.createLeaf(OKVTag.SIGNATURE_DATA,
                getSignatureData());

        logger.fine("Successfully added the TTLV struct of tag:"
                + OKVTag.SIGNATURE_DATA);

        logger.exiting(CLASS_NAME, "createDataOperRequestPayload");
    }

    /**
     * This parameterizes this cryptographic operation.
     * 
     * @return Crypto Context Object
     * @see OKVTag#CRYPTOGRAPHIC_PARAMETERS
     * @see oracle.okv.kmip.OKVCryptoContextBuilder OKVCryptoContextBuilder
     */
    public OKVCryptoContext getOkvCryptoContext() {
        return okvCryptoContext;
    }

    /**
     * Set Crypto Context
     * 
     * @param okvCryptoContext
     *            Crypto Context Instance
     * @see oracle.okv.kmip.OKVCryptoContextBuilder OKVCryptoContextBuilder
     * @see #getOkvCryptoContext()
     */
    public void
            setOkvCryptoContext(OKVCryptoContext okvCryptoContext) {
        this.okvCryptoContext = okvCryptoContext;
    }

    /**
     * Get Data Type
     * 
     * @return DataType 
     * @see DataType
     */
    public DataType getDataType() {
        return dataType;
    }

    /**
     * Set DataType
     * 
     * @param dataType
     *            DataType {@link DataType#getValue()}
     */
    public final void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    /**
     * Get Byte Array of Signature
     * 
     * @return byte[] Signature byte[]
     * @see OKVTag#SIGNATURE_DATA
     */
    public final byte[] getSignatureData() {
        // Returns the stored array itself, so changes made through it affect the next request
        // built.
        return signatureData;
    }

    /**
     * Set Signature byte array
     * 
     * @param signatureData
     *            Byte Array of Signature corresponding to the Data passed in
     *            {@link OKVSignVerifyOperation#OKVSignVerifyOperation(String, byte[], DataType, byte[], OKVCryptoContext)
     *            OKVSignVerifyOperation}
     * @see #getSignatureData()
     * @see OKVTag#SIGNATURE_DATA
     */
    public final void setSignatureData(byte[] signatureData) {
        // Stores the caller's array itself. Later changes to it show up in any request built
        // afterwards.
        this.signatureData = signatureData;
    }

}
