package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not support the
 * requested operation.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVOperationNotSuppException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVOperationNotSuppException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVOperationNotSuppException(OKVResponseImpl inKMIPResponse) {
        // The parent formats the response's status and reason into the message and keeps the
        // response reachable afterwards.
        super(inKMIPResponse);
    }
}
