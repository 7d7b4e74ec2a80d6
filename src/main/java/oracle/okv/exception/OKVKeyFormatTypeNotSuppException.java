package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not  
 * support the requested key format type.
 */
public class OKVKeyFormatTypeNotSuppException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVKeyFormatTypeNotSuppException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVKeyFormatTypeNotSuppException(OKVResponseImpl inKMIPResponse) {
        // The response's status and reason form the message, and the response is kept for later
        // inspection.
        super(inKMIPResponse);
    }
}
