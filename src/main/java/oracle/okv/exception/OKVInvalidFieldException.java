package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response
 * if it does not receive a valid value for a field in the TTLV structure.
 */
public class OKVInvalidFieldException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVInvalidFieldException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVInvalidFieldException(OKVResponseImpl inKMIPResponse) {
        // The response must not be null, because the parent reads its result status while
        // formatting the message.
        super(inKMIPResponse);
    }
}
