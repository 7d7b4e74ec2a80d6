package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if the request did not specify
 * information supplied in the Operation Result Reason.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVNoReasonException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVNoReasonException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVNoReasonException(OKVResponseImpl inKMIPResponse) {
        // The response must be non-null. A null result reason in it is reported as "Unavailable"
        // in the message.
        super(inKMIPResponse);
    }
}
