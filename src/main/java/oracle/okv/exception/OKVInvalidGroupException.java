package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response
 * if it does not belong to any group.
 */
public class OKVInvalidGroupException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVInvalidGroupException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVInvalidGroupException(OKVResponseImpl inKMIPResponse) {
        // Only the response is forwarded; message formatting and storage happen in
        // OKVResponseException.
        super(inKMIPResponse);
    }
}
