package oracle.okv.exception;

import oracle.okv.kmip.OKVTag;

/**
 * This exception represents an error that occurs when a TTLV is created by the caller
 * but the TTLV either contains invalid Tag or does not contain expected Tag.
 */
public class OKVInvalidTTLVException extends OKVException {
    
    /**
     * Creates a new instance of <code>OKVInvalidTTLVException</code>
     * with given message.
     *
     * @param msg the exception message
     */
    public OKVInvalidTTLVException(String msg) {
        // A free-form message, for cases other than a simple mismatch between two tags.
        super(msg);
    }
    
    /**
     * Creates a new instance of <code>OKVInvalidTTLVException</code>
     * with a message indicating that TTLV of one attribute is used but an TTLV
     * of different attribute is expected.
     *
     * @param ttlvAttrName the name of the attribute represented by actual
     * TTLV used by the caller.
     * @param expAttrName the name of the attribute represented by expected
     * TTLV.
     */
    public OKVInvalidTTLVException(OKVTag ttlvAttrName, OKVTag expAttrName) {
        // Builds, for example, "The TTLV is of attribute A but the expected was for attribute B"
        // from the tags' names. Both tags must be non-null.
        super((new StringBuilder("The TTLV is of attribute ")
                .append(ttlvAttrName.getName()))
                .append(" but the expected was for attribute ")
                .append(expAttrName.getName())
                .toString());
    }

}
