package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.impl.OKVKeyPairUidResponseImpl;

/**
 * OKVKeyPairUidResponseBuilder builds the response object for Create Key Pair
 * operation. It populates the Private Key and Public Key UID extracted from
 * the server response.
 * 
 * 
 */
public class OKVKeyPairUidResponseBuilder 
                    extends OKVAtomicResponseBuilder<OKVKeyPairUidResponseImpl> {
    /**
     * This class extends OKVAtomicResponseBuilder directly, not OKVCryptoResponseBuilder, so no
     * UNIQUE_IDENTIFIER or DATA handling is inherited here.
     */
    public static final String CLASS_NAME =
        OKVKeyPairUidResponseBuilder.class.getName();
    public final static Logger logger =
        Logger.getLogger(CLASS_NAME);    


    /**
     * Creates Create Key Pair Response Object to be populated.
     * 
     * @return Create Key Pair Response Object
     */
    @Override
    protected OKVKeyPairUidResponseImpl createKMIPResponse() {
        // Returns a new instance on every call.
        return (new OKVKeyPairUidResponseImpl());
    }

    /**
     * Processes the Key Pair Unique Identifiers in addition to the
     * fields common to all the operations.
     * 
     * @param inOKVTTLVLeaf Leaf Object to be processed.
     * @param inKMIPKeyPairUidResponse Response object to be populated/built.
     */    
    @Override
    protected void processPayloadLeaf(
                            OKVTTLV inOKVTTLVLeaf,
                            OKVKeyPairUidResponseImpl inKMIPKeyPairUidResponse) {

        logger.entering(CLASS_NAME, new StringBuilder()
                .append("processPayloadLeaf:")
                .append(" inOKVTTLVLEaf.kmipTag=")
                .append(inOKVTTLVLeaf.getKmipTag()).toString());

        // Only the two key-pair UID tags are stored. Every other leaf, a plain UNIQUE_IDENTIFIER
        // included, falls to the default case and is ignored without any log line.
        switch(inOKVTTLVLeaf.getKmipTag()) {
            case PRIVATE_KEY_UNIQUE_IDENTIFIER:
                // Both UID values must be Strings, or the cast throws ClassCastException.
                inKMIPKeyPairUidResponse.setPrivateKeyUid((String)
                                  inOKVTTLVLeaf.okvTTLVGetValue());
                logger.fine(new StringBuilder("Successfully set ")
                        .append(OKVTag.PRIVATE_KEY_UNIQUE_IDENTIFIER)
                        .append(" in the response object.")
                        .toString());
                       
            break;
                
            case PUBLIC_KEY_UNIQUE_IDENTIFIER:
                inKMIPKeyPairUidResponse.setPublicKeyUid((String)inOKVTTLVLeaf.
                                okvTTLVGetValue());
                logger.fine(new StringBuilder("Successfully set ")
                        .append(OKVTag.PUBLIC_KEY_UNIQUE_IDENTIFIER)
                        .append(" in the response object.")
                        .toString());
            break;
                
            // Unknown tags are ignored here, not rejected.
            default:
            break;
        };
        logger.exiting(CLASS_NAME, "processPayloadLeaf");
    }
}
