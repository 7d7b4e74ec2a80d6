package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.exception.OKVWrongObjectTypeException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.impl.OKVUidResponseImpl;

/**
 * Base for builders of responses carrying one managed object. It handles OBJECT_TYPE and
 * UNIQUE_IDENTIFIER for every object kind, checks the received type against the one fixed at
 * construction, and passes every other leaf to processObjectPayloadLeaf.
 */
public abstract class OKVObjectResponseBuilder
                <TResponse extends OKVUidResponseImpl>
                extends OKVAtomicResponseBuilder<TResponse> {

    public static final String CLASS_NAME =
        OKVObjectResponseBuilder.class.getName();
    
    public final static Logger logger =
        Logger.getLogger(CLASS_NAME);    
    
    /**
     * objectType holds the OKVTagEnum object type having expected object type,
     * Response Builder should receive.
     */
    private OKVTagEnum objectType;
    
    /**
     * Concrete classes should provide customized implementation.
     * @param inOKVTTLVLeaf TTLV Leaf Object to be processed.
     * @param inKMIPObjectResponse Response object to be populated/built.
     * @throws OKVException if something goes wrong.
     */
    protected abstract void processObjectPayloadLeaf(
                    OKVTTLV inOKVTTLVLeaf,
                    TResponse inKMIPObjectResponse) throws OKVException;
    
    /**
     * Creates a builder that processes the objectType and UID (fields common
     * to all the object types, such as Key, Certificate) of the Object
     * extracted from the server response. 
     * 
     * @param inObjectType Expected Object type from the server response.
     */
    public OKVObjectResponseBuilder(OKVTagEnum inObjectType) {
        // The expected type is set once here. Its setter and getter are private, so subclasses
        // cannot change it later.
        setObjectType(inObjectType);
    }    
    
    @Override
    protected void processPayloadLeaf (
                                OKVTTLV inOKVTTLVLeaf, 
                                TResponse inKMIPObjectResponse) throws OKVException {
        
        logger.entering(CLASS_NAME, new StringBuilder()
            .append("processPayloadLeaf:")
            .append(" inOKVTTLVLeaf.kmipTag=")
            .append(inOKVTTLVLeaf.getKmipTag())
            .toString());
        
        switch(inOKVTTLVLeaf.getKmipTag()) {
            // The braces scope the local objectType, which hides the field. That is why the
            // expected type is read through getObjectType().
            case OBJECT_TYPE:{
                // The integer value is mapped to an OKVTagEnum element through the leaf's own tag.
                OKVTagEnum objectType =
                    OKVTagEnum.
                        getElemFromTagEnum(
                            inOKVTTLVLeaf.getKmipTag().
                                okvTTLVGetTag(), (Integer)inOKVTTLVLeaf.
                                    okvTTLVGetValue());
                // Enum elements are compared by identity. The check runs only when an OBJECT_TYPE
                // leaf is present, so a payload without one is never type-checked.
                if (objectType != getObjectType()) {
                    logger.info(new StringBuilder("Received Object Type ")
                    .append(objectType)
                    .append(" doesn't match with the expected object type ")
                    .append(getObjectType())
                    .toString());
                    // Throwing stops processing, but fields already set from earlier leaves stay
                    // on the response object.
                    throw new OKVWrongObjectTypeException(getObjectType(),
                                                             objectType);
                }
            }    
            break;
                case UNIQUE_IDENTIFIER:
                    inKMIPObjectResponse.setUid((String)inOKVTTLVLeaf.
                                                    okvTTLVGetValue());
                    logger.fine(new StringBuilder("Successfully set the ")
                        .append(OKVTag.UNIQUE_IDENTIFIER)
                        .append(" in the response object.")
                        .toString());
                break;
                 
                // Subclasses therefore never see OBJECT_TYPE or UNIQUE_IDENTIFIER leaves.
                default:
                    //Object specific items (Key, Certificate) should be handled 
                    //by Child classes
                    processObjectPayloadLeaf(inOKVTTLVLeaf,
                                                inKMIPObjectResponse);
                    logger.fine(new StringBuilder()
                        .append("Successfully processed")
                        .append(" payload items specific to the")
                        .append(" operation.")
                        .toString());
                break;
        }
        logger.exiting(CLASS_NAME, "processPayloadLeaf");
    }

    private OKVTagEnum getObjectType() {
        return objectType;
    }
    
    private void setObjectType(OKVTagEnum objectType) {
        this.objectType = objectType;
    }
}
