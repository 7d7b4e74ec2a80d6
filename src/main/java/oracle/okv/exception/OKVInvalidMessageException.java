package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not receive a message that
 * conforms to the KMIP standard or is not a supported version of the KMIP standard.
 */
public class OKVInvalidMessageException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVInvalidMessageException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVInvalidMessageException(OKVResponseImpl inKMIPResponse) {
        // Pass a non-null response; the parent turns its status and reason into the message text.
        super(inKMIPResponse);
    }
}
