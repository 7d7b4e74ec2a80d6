package oracle.okv.exception;

/**
 * This exception represents an error that occurs when creating an attribute 
 * using a name that has a non-standard unknown value.
 */
public class OKVInvalidAttrValueException extends OKVException {
    
    /**
     * Creates a new instance of <code>OKVInvalidAttrValueException</code>
     * with given message.
     *
     * @param msg the exception message
     */
    public OKVInvalidAttrValueException(String msg) {
        // No KMIP response is attached; the message alone must name the offending attribute value.
        super(msg);
    }
}
