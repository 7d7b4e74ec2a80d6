package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it was
 * unable to send a response because it would be too large.
 */
public class OKVResponseTooLargeException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVResponseTooLargeException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVResponseTooLargeException(OKVResponseImpl inKMIPResponse) {
        // The response must not be null, as its status is read to build the message.
        super(inKMIPResponse);
    }
}
