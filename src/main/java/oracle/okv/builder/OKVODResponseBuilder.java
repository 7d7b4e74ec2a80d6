package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVOpaqueDataResponseImpl;

/**
 * OKVODResponseBuilder builds the response object for Opaque Data Object.
 * It processes the items specific to the operation in addition to the
 * fields common to all the operations.
 * 
 * 
 */
public class OKVODResponseBuilder 
    extends OKVObjectResponseBuilder<OKVOpaqueDataResponseImpl>  {

    public static final String CLASS_NAME =
                        OKVODResponseBuilder.class.getName();
    public final static Logger logger =
                        Logger.getLogger(CLASS_NAME);
    
    /**
     * Fixes the expected object type to opaque object. An OBJECT_TYPE leaf of any other type makes
     * the parent throw OKVWrongObjectTypeException.
     */
    public OKVODResponseBuilder() {
        super(OKVTagEnum.OBJECT_TYPE_OPAQUE_OBJECT);
    }

    /**
     * Creates Opaque Data Response Object to be populated.
     * 
     * @return Opaque Data Response Object
     */
    @Override
    protected OKVOpaqueDataResponseImpl createKMIPResponse() {
        // Returns a new instance on every call.
        return (new OKVOpaqueDataResponseImpl());
    }

    /**
     * Processes the Opaque Data specific items in addition to the
     * fields common to all the operations.
     * 
     * @param inOKVTTLVLeaf Leaf Object to be processed.
     * @param inKMIPOpaqueDataResponse Response object to be populated/built.
     * 
     * @throws OKVException Throws an exception encountered during support 
     * methods called as part of this method.
     */    
    @Override
    protected void processObjectPayloadLeaf(
                                OKVTTLV inOKVTTLVLeaf,
                                OKVOpaqueDataResponseImpl inKMIPOpaqueDataResponse)
                                    throws OKVException{

        logger.entering(CLASS_NAME, new StringBuilder()
                .append("processObjectPayloadLeaf:")
                .append(" inOKVTTLVLeaf.kmipTag=")
                .append(inOKVTTLVLeaf.getKmipTag())
                .toString());

        // OBJECT_TYPE and UNIQUE_IDENTIFIER are consumed by the parent, so only opaque-data tags
        // are handled here.
        switch(inOKVTTLVLeaf.getKmipTag()) {
            case OPAQUE_DATA_VALUE:
                // The data value must be a byte[], or the cast throws ClassCastException.
                inKMIPOpaqueDataResponse.setOpaqueData((byte[])inOKVTTLVLeaf.
                                okvTTLVGetValue());
                logger.fine(new StringBuilder()
                    .append("Successfully set ")
                    .append(OKVTag.OPAQUE_DATA_VALUE)
                    .append(" in the response object.")
                    .toString());
                       
            break;
            
            case OPAQUE_DATA_TYPE:
                // The type is stored as the raw Integer, with no mapping to an OKVTagEnum element.
                // The cast requires an Integer value.
                inKMIPOpaqueDataResponse.setOpaqueDataType((Integer)inOKVTTLVLeaf.
                                okvTTLVGetValue());
                logger.fine(new StringBuilder()
                    .append("Successfully set ")
                    .append(OKVTag.OPAQUE_DATA_TYPE)
                    .append(" in the response object.")
                    .toString());
            break;
                                    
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
