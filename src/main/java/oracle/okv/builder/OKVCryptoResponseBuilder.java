package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.response.impl.OKVCryptoResponseImpl;

/**
 * OKVCryptoResponseBuilder builds the response object for Crypto Operation. It
 * processes the Crypto operation specific items in addition to the fields
 * common to all the operations. Since each of the Crypto Operation response
 * differs from other, this class includes an abstract method and every sub
 * class implements its customized logic (ie populate its response with
 * operation specific items)
 * 
 * 
 */
public abstract class OKVCryptoResponseBuilder
                <TResponse extends OKVCryptoResponseImpl>
extends OKVAtomicResponseBuilder<TResponse> {

    /**
     * Subclasses declare their own CLASS_NAME and logger that hide these, so the trace from
     * processPayloadLeaf is always logged under this class name, not the subclass's.
     */
    public static final String CLASS_NAME =
                        OKVCryptoResponseBuilder.class.getName();
    public final static Logger logger =
                        Logger.getLogger(CLASS_NAME);

    /**
     * Concrete classes should provide customized implementation as CryptoResponse
     * differs from operation to operation.
     * 
     * @param inOKVTTLVLeaf Leaf Object to be processed.
     * @param inKMIPCryptoResponse Response object to be populated/built.
     */
    public abstract void processDataPayloadLeaf(
                    OKVTTLV inOKVTTLVLeaf,
                    TResponse inKMIPCryptoResponse);

    /**
     * Processes the Crypto operation specific items in addition to the
     * fields common to all the operations.
     * 
     * @param inOKVTTLVLeaf Leaf Object to be processed.
     * @param inKMIPResponse Response object to be populated/built.
     */
    @Override
    protected void processPayloadLeaf(
                  OKVTTLV inOKVTTLVLeaf,
                  TResponse inKMIPResponse) {
        
        // The leaf must not be null: getKmipTag() is called here, before the switch. The tag is
        // put in the method-name text so the trace shows which leaf is being handled.
        logger.entering(CLASS_NAME, new StringBuilder()
                .append("processPayloadLeaf:")
                .append(" inOKVTTLVLeaf.kmipTag=")
                .append(inOKVTTLVLeaf.getKmipTag())
                .toString());
        
        // Switching on an enum throws NullPointerException if the leaf carries no tag.
        switch(inOKVTTLVLeaf.getKmipTag()) {
                case UNIQUE_IDENTIFIER:
                    // The leaf value must be a String, or the cast throws ClassCastException.
                    inKMIPResponse.setUid((String)inOKVTTLVLeaf.
                                                    okvTTLVGetValue());
                    logger.fine(new StringBuilder("Successfully set the ")
                        .append(OKVTag.UNIQUE_IDENTIFIER)
                        .append(" in the response object.")
                        .toString());
                break;
                 
                case DATA:
                    // The DATA value must be a byte[], or the cast throws ClassCastException.
                    inKMIPResponse.setData((byte[])inOKVTTLVLeaf.
                                                    okvTTLVGetValue());
                    logger.fine(new StringBuilder("Successfully set the value")
                        .append(" of ")
                        .append(OKVTag.DATA)
                        .append(" in the response object.")
                        .toString());
                break;
                
                default:    //item specific to the operation type
                
                    // Subclasses never receive UNIQUE_IDENTIFIER or DATA leaves, because those are
                    // consumed above. Every other tag is routed to them.
                    processDataPayloadLeaf(inOKVTTLVLeaf, inKMIPResponse);
                    logger.fine(new StringBuilder()
                        .append("Successfully processed")
                        .append(" payload items specific to the")
                        .append(" operation.")
                        .toString());
                break;
        }

        logger.exiting(CLASS_NAME, "processPayloadLeaf");
    }
}
