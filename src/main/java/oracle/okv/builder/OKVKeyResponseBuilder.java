package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVKeyResponseImpl;

/**
 * OKVKeyResponseBuilder builds the response object for operations that respond
 * with Key. It populates the key and its associated attributes/parameters 
 * provided from Server. It processes the key specific items in addition to
 * the fields common to all the operations.
 * 
 * 
 */
public class OKVKeyResponseBuilder extends
                    OKVObjectResponseBuilder<OKVKeyResponseImpl> {
    public static final String CLASS_NAME =
                        OKVKeyResponseBuilder.class.getName();
    public final static Logger logger =
                        Logger.getLogger(CLASS_NAME);
    
    /**
     * Fixes the expected object type to symmetric key. The parent throws
     * OKVWrongObjectTypeException when an OBJECT_TYPE leaf names any other type.
     */
    public OKVKeyResponseBuilder() {
        super(OKVTagEnum.OBJECT_TYPE_SYMMETRIC_KEY);
    }

    /**
     * Creates Key Response Object to be populated.
     * 
     * @return Key Response Object
     */
    @Override
    protected OKVKeyResponseImpl createKMIPResponse() {
        return (new OKVKeyResponseImpl());
    }

    /**
     * Processes the key specific items in addition to the
     * fields common to all the operations.
     * 
     * @param inOKVTTLVLeaf Leaf Object to be processed.
     * @param inOKVKeyResponse Response object to be populated/built.
     * 
     * @throws OKVException Throws an exception encountered during support 
     * methods called as part of this method.
     */
    @Override
    protected void processObjectPayloadLeaf(
                        OKVTTLV inOKVTTLVLeaf,
                        OKVKeyResponseImpl inOKVKeyResponse) throws OKVException{

        logger.entering(CLASS_NAME, new StringBuilder()
                .append("processObjectPayloadLeaf:")
                .append(" inOKVTTLVLeaf.kmipTag=")
                .append(inOKVTTLVLeaf.getKmipTag())
                .toString());

        // OBJECT_TYPE and UNIQUE_IDENTIFIER are consumed by the parent and never reach this
        // switch.
        switch(inOKVTTLVLeaf.getKmipTag()) {
            case KEY_MATERIAL:
                // The key material must be a byte[], or the cast throws ClassCastException.
                inOKVKeyResponse.setKey((byte[])(inOKVTTLVLeaf.
                                okvTTLVGetValue()));
                logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.KEY_MATERIAL)
                    .append(" in the response object.")
                    .toString());
     
            break;
               
            case CRYPTOGRAPHIC_LENGTH:
                // The length must arrive as an Integer.
                inOKVKeyResponse.setKeyLen((Integer)inOKVTTLVLeaf.
                                okvTTLVGetValue());
                logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.CRYPTOGRAPHIC_LENGTH)
                    .append(" in the response object.")
                    .toString());
            break;
                
            // The braces give algVal a scope local to this case.
            case CRYPTOGRAPHIC_ALGORITHM:{
                // The algorithm arrives as a raw integer enumeration value. It is turned into an
                // OKVTagEnum element through the CRYPTOGRAPHIC_ALGORITHM tag before it is stored.
                Integer algVal = (Integer)inOKVTTLVLeaf.okvTTLVGetValue();
                inOKVKeyResponse.setKeyAlg(
                                OKVTagEnum.getElemFromTagEnum(
                                    OKVTag.CRYPTOGRAPHIC_ALGORITHM.
                                        okvTTLVGetTag(), algVal));
                logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.CRYPTOGRAPHIC_ALGORITHM)
                    .append(" in the response object.")
                    .toString());
            
                break;
            }
            
            // Unknown tags are logged and skipped, not rejected.
            default:
            logger.fine(new StringBuilder("Doesn't match any of the cases. ")
                .append("Not setting any value in the response object.")
                .toString());
            break;
        };
        logger.exiting(CLASS_NAME, "processObjectPayloadLeaf");        
    } 
}
