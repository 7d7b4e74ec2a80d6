/*
 * Fills an encrypt response from the payload leaves that the crypto base builder passes on after
 * it has handled the unique identifier and data tags itself. createKMIPResponse supplies the empty
 * response object, and processDataPayloadLeaf copies the IV/counter/nonce and the authenticated
 * encryption tag byte arrays into it. Any other tag is only logged and leaves the response
 * unchanged.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.impl.OKVEncryptResponseImpl;

/**
 * OKVEncryptResponseBuilder builds the response object for Encrypt Operation.
 * 
 * 
 */
public class OKVEncryptResponseBuilder extends
                        OKVCryptoResponseBuilder<OKVEncryptResponseImpl> {
    public static final String CLASS_NAME =
                    OKVEncryptResponseBuilder.class.getName();
    public final static Logger logger =
                    Logger.getLogger(CLASS_NAME);    

    /**
     * Processes the Encrypt operation specific items in addition to the
     * fields common to all the operations.
     * 
     * @param inOKVTTLVLeaf Leaf Object to be processed.
     * @param inKMIPEncryptResponse Response object to be populated/built.
     */
    @Override
    public void processDataPayloadLeaf(
                    OKVTTLV inOKVTTLVLeaf,
                    OKVEncryptResponseImpl inKMIPEncryptResponse) {

        logger.entering(CLASS_NAME, new StringBuilder()
                .append("processDataPayloadLeaf:")
                .append(" inOKVTTLVLeaf.kmipTag=")
                .append(inOKVTTLVLeaf.getKmipTag())
                .toString());

        // Only tags that the base processPayloadLeaf did not match reach this switch, so
        // UNIQUE_IDENTIFIER and DATA never arrive here.
        switch(inOKVTTLVLeaf.getKmipTag()) {
            case IV_COUNTER_NONCE:
                // The leaf value is cast to byte[], so a leaf carrying any other value type throws
                // ClassCastException here instead of being skipped.
                inKMIPEncryptResponse.setIV((byte[])inOKVTTLVLeaf.
                                okvTTLVGetValue());
                logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.IV_COUNTER_NONCE)
                    .append(" in the response object.")
                    .toString());
            break;                  
                                
            case AUTHENTICATED_ENCRYPTION_TAG:
                // As with the IV, the raw tag bytes are handed to the response as the leaf holds
                // them.
                inKMIPEncryptResponse.setAuthEncryptionTag((byte[])
                                inOKVTTLVLeaf.okvTTLVGetValue());
                    logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.AUTHENTICATED_ENCRYPTION_TAG)
                    .append(" in the response object.")
                    .toString());
            break;                  
                                
            // Unmatched tags set nothing, but this branch still writes the same success log line.
            default:
            logger.fine(new StringBuilder()
                .append("Successfully processed")
                .append(" payload items specific to the")
                .append(" operation.")
                .toString());
            break;
        };

        logger.exiting(CLASS_NAME, "processDataPayloadLeaf");
    }

    /**
     * Creates Encrypt Response Object to be populated.
     * 
     * @return Encrypt Response Object
     */
    @Override
    protected OKVEncryptResponseImpl createKMIPResponse() {
        // Each call returns a new, empty response, which processDataPayloadLeaf later fills one
        // leaf at a time.
        return (new OKVEncryptResponseImpl());
    }
}
