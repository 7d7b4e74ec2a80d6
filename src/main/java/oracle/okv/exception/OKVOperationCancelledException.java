package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if executed
 * operation is cancelled by the server.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVOperationCancelledException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVOperationCancelledException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVOperationCancelledException(OKVResponseImpl inKMIPResponse) {
        // No state of its own; the message and the stored response both come from
        // OKVResponseException.
        super(inKMIPResponse);
    }
}
