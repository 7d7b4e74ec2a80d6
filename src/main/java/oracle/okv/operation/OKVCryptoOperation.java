package oracle.okv.operation;

import java.util.logging.Logger;

import oracle.okv.builder.OKVRequestBuilder;
import oracle.okv.builder.OKVResponseBuilder;
import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVResponseImpl;

/**
 * Base for operations that send a byte payload along with the object id. Subclasses add their own
 * fields after the data.
 */
public abstract class OKVCryptoOperation<TResponse extends OKVResponseImpl> 
                        extends OKVObjectOperation<TResponse> {

    public static final String CLASS_NAME = OKVCryptoOperation.class
            .getName();

    public static final Logger logger = Logger.getLogger(CLASS_NAME);
    
    private byte[] data;
    
    public OKVTagEnum operationType;
    
    /**
     * 0x20000 is 131072 bytes, and a length exactly equal to it is accepted.
     */
    private static final int OBJ_MAX_SIZE = 0x20000;


    /**
     * Creates a new crypto operation with the given operation type, object
     * Unique ID, response builder and the data.
     * 
     * @param inOperationType the operation type
     * @param inUniqueId the object Unique ID
     * @param inOKVResponseBuilder the response builder
     * @param data the data
     * @throws OKVException if the data is longer than the allowed maximum
     */
    public OKVCryptoOperation(
            OKVTagEnum inOperationType,
            String inUniqueId, 
            OKVResponseBuilder<TResponse> inOKVResponseBuilder,
            byte[] data) throws OKVException {

        super(inOperationType,inUniqueId, inOKVResponseBuilder);
        
        // Reading the length needs non-null data, so null raises NullPointerException here. Data
        // over the limit fails before anything is stored.
        validateObjectDataLength(data.length);
        
        this.data = data;
        
        this.operationType = inOperationType;
        
    }
    
    /**
     * Creates request payload to process the object operation
     * 
     * @param ttlvBuilder 
     *     the KMIP request TTLV builder
     */
    public abstract void createDataOperRequestPayload(OKVRequestBuilder ttlvBuilder);

    @Override
    protected void createObjOperRequestPayload(OKVRequestBuilder ttlvBuilder) {

        logger.entering(CLASS_NAME, "createObjOperRequestPayload");

        // Sign and verify send the bytes as digest data; every other type sends them as plain
        // data.
        if ((operationType == OKVTagEnum.OPERATION_SIGN) || 
            (operationType == OKVTagEnum.OPERATION_SIGNATURE_VERIFY)){
            logger.fine(new StringBuilder().append("Adding the TTLV struct of tag: ")
                    .append(OKVTag.DIGEST_DATA).toString());

            ttlvBuilder.createLeaf(OKVTag.DIGEST_DATA, getData());

            logger.fine(new StringBuilder()
                    .append("Successfully added the TTLV struct of tag: ")
                    .append(OKVTag.DIGEST_DATA).toString());
        } else {
            logger.fine(new StringBuilder().append("Adding the TTLV struct of tag: ")
                .append(OKVTag.DATA).toString());

            ttlvBuilder.createLeaf(OKVTag.DATA, getData());
            
            logger.fine(new StringBuilder()
                    .append("Successfully added the TTLV struct of tag: ")
                    .append(OKVTag.DATA).toString());
        }
                    
        // Called after the data leaf, so subclass fields follow it in the payload.
        createDataOperRequestPayload(ttlvBuilder);
        
        logger.exiting(CLASS_NAME, "createObjOperRequestPayload");
        
    }

    /**
     * Gets the data.
     * 
     * @return the data
     */
    public byte[] getData() {
        return data;
    }
    
    /**
     * Sets the data.
     * 
     * @param data the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }
    
    /**
     * Verify the length of the data
     *
     * @param length the data length
     * @throws OKVException if the length exceeds the allowed maximum
     */
    private void validateObjectDataLength(int length) throws OKVException {
        if (length > OBJ_MAX_SIZE) {
            throw new OKVException("Data length is greater than "
                    + OBJ_MAX_SIZE + " bytes.");
        }
    }
    
}
