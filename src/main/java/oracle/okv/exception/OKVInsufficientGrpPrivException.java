package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response
 * if it denied the request because request did not satisfy group restriction setup.
 */
public class OKVInsufficientGrpPrivException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVInsufficientGrpPrivException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVInsufficientGrpPrivException(OKVResponseImpl inKMIPResponse) {
        // The response's status and reason form the message; the parent keeps the response object
        // itself.
        super(inKMIPResponse);
    }
}
