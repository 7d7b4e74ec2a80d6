/*
 * Builds the response for a public key object. The object base builder rejects any OBJECT_TYPE
 * other than OBJECT_TYPE_PUBLIC_KEY and sets the unique identifier, then hands each remaining leaf
 * to processObjectPayloadLeaf. That method stores key material as the public key. It turns an
 * ATTRIBUTE leaf into an OKVAttribute by placing it in a new template-attribute struct, then
 * stores the algorithm or the length according to the attribute name. Every other tag is skipped.
 */
package oracle.okv.builder;

import java.util.logging.Logger;

import oracle.okv.exception.OKVException;
import oracle.okv.kmip.OKVTTLV;
import oracle.okv.kmip.OKVTag;
import oracle.okv.kmip.OKVTagEnum;
import oracle.okv.response.OKVAttribute;
import oracle.okv.response.impl.OKVPublicKeyResponseImpl;

public class OKVPublicKeyResponseBuilder 
    extends OKVObjectResponseBuilder<OKVPublicKeyResponseImpl> {

    public static final String CLASS_NAME =
        OKVPublicKeyResponseBuilder.class.getName();
                    
    public final static Logger logger =
        Logger.getLogger(CLASS_NAME);

    public OKVPublicKeyResponseBuilder() {
        // This type is what the OBJECT_TYPE leaf is compared against. A mismatch ends the build
        // with OKVWrongObjectTypeException before any later leaf is handled.
        super(OKVTagEnum.OBJECT_TYPE_PUBLIC_KEY);
    }

    @Override
    protected OKVPublicKeyResponseImpl createKMIPResponse() {
        return (new OKVPublicKeyResponseImpl());
    }

    @Override
    protected void processObjectPayloadLeaf(
        OKVTTLV inOKVTTLVLeaf, 
        OKVPublicKeyResponseImpl inOKVKeyResponse) throws OKVException {
        
        logger.entering(CLASS_NAME, new StringBuilder()
            .append("processObjectPayloadLeaf:")
            .append(" inOKVTTLVLeaf.kmipTag=")
            .append(inOKVTTLVLeaf.getKmipTag())
            .toString());
        
        switch(inOKVTTLVLeaf.getKmipTag()) {
        case KEY_MATERIAL:
            // A non-byte[] value here fails the cast with ClassCastException.
            inOKVKeyResponse.setPublicKey((byte[])(inOKVTTLVLeaf.
                                                okvTTLVGetValue()));
            logger.fine(new StringBuilder()
                .append("Successfully set the value of ")
                .append(OKVTag.KEY_MATERIAL)
                .append(" in the response object.")
                .toString());
            
                logger.exiting(CLASS_NAME, "processObjectPayloadLeaf");
            // Returning at once skips the generic "Doesn't match" log line that the other paths
            // reach after the switch.
            return;
        
        case ATTRIBUTE:{
            
            // Placing the lone leaf into a new TEMPLATE_ATTRIBUTE struct lets
            // okvGetAttributeObject(0) decode it, since it is the single entry added.
            OKVTTLV templateattributes =
                OKVTTLV.createTTLVStruct(OKVTag.TEMPLATE_ATTRIBUTE);
            templateattributes.addToTTLVStruct(inOKVTTLVLeaf);
            
            OKVAttribute attr =
                templateattributes.okvGetAttributeObject(0);
            String attrName = attr.getAttrName();
            OKVTTLV attrValue = attr.getAttrTTLV();            
            
            // The switch is driven by the tag looked up from the attribute name. Names other than
            // the cryptographic algorithm and length fall to the logging default.
            OKVTag attrTag = OKVTag.getKmipTag(attrName);
            switch(attrTag) {
            
            case CRYPTOGRAPHIC_ALGORITHM:
                // The algorithm is taken from the attribute value TTLV through
                // okvAttrGetCryptoAlgo and not from the outer leaf's value.
                inOKVKeyResponse.
                    setPublicKeyAlg(attrValue.
                        okvAttrGetCryptoAlgo());
                logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.CRYPTOGRAPHIC_ALGORITHM)
                    .append(" in the response object.")
                    .toString());
            break;
            
            case CRYPTOGRAPHIC_LENGTH:
                inOKVKeyResponse.
                    setPublicKeyLen(
                        attrValue.
                            okvAttrGetCryptoLen());
                logger.fine(new StringBuilder()
                    .append("Successfully set the value of ")
                    .append(OKVTag.CRYPTOGRAPHIC_LENGTH)
                    .append(" in the response object.")
                    .toString());
            break;
                                
            default:
                logger.fine(new StringBuilder("Doesn't match any of the cases. ")
                            .append("Not setting any value in the response object.")
                            .toString());
                break;
            }  //inner switch ends
        // This break exits only the outer switch, so the closing log line below still runs after
        // an attribute has been handled.
        break;
    }
        // Tags that are not key material or attributes pass through without changing the response.
        default:
        break;
        }
        logger.fine(new StringBuilder("Doesn't match any of the cases. ")
                    .append("Not setting any value in the response object.")
                    .toString());
        logger.exiting(CLASS_NAME, "processObjectPayloadLeaf");
    }
}
