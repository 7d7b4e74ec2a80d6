package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not
 * complete the requested operation due to a general failure.
 */
public class OKVGeneralFailureException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVGeneralFailureException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVGeneralFailureException(OKVResponseImpl inKMIPResponse) {
        // The parent builds the message from the response's status and reason, and prints
        // "Unavailable" when no reason is present.
        super(inKMIPResponse);
    }
}
