package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.response.impl.OKVDecryptResponseImpl;

/**
 * OKVDecryptResponseBuilder builds the response object for Decrypt Operation.
 * 
 * 
 */
public class OKVDecryptResponseBuilder
                        extends OKVCryptoResponseBuilder
                        <OKVDecryptResponseImpl> {
    public static final String CLASS_NAME =
                    OKVDecryptResponseBuilder.class.getName();
    public final static Logger logger =
                    Logger.getLogger(CLASS_NAME);    
    
    /**
     * Processes the Decrypt operation specific items in addition to the
     * fields common to all the operations.
     * 
     * @param inOKVTTLVLeaf TTLV Leaf Object to be processed.
     * @param inKMIPDecryptResponse Response object to be populated/built.
     */
    @Override
    public void processDataPayloadLeaf(
                    OKVTTLV inOKVTTLVLeaf,
                    OKVDecryptResponseImpl inKMIPDecryptResponse) {
        // The parent builder already stores the only Decrypt fields, UNIQUE_IDENTIFIER and DATA.
        // Any leaf reaching here is only logged and left out of the response.
        logger.entering(CLASS_NAME, "processDataPayloadLeaf");
        logger.fine(new StringBuilder("No additional fields to process for ")
            .append("Decrypt response")
            .toString());
        logger.exiting(CLASS_NAME, "processDataPayloadLeaf");
    }

    /**
     * Creates Decrypt Response Object to be populated.
     * 
     * @return Decrypt Response Object
     */
    @Override
    protected OKVDecryptResponseImpl createKMIPResponse() {
        
        // Returns a new instance on every call, so no two responses share one object.
        return (new OKVDecryptResponseImpl());
    }
}
