package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it failed to perform the
 * requested operation due to a cryptographic failure.
 * <p>
 * The information about the error is obtained from the OperationResult fields in this response.
 */
public class OKVCryptographicFailureException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVCryptographicFailureException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVCryptographicFailureException(OKVResponseImpl inKMIPResponse) {
        // Passes the response up unchanged. The parent formats its status and reason into the
        // message and keeps the response for later inspection.
        super(inKMIPResponse);
    }
}
