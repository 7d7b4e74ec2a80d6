package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not support the
 * requested feature.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVFeatureNotSuppException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVFeatureNotSuppException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVFeatureNotSuppException(OKVResponseImpl inKMIPResponse) {
        // No extra state is kept here. Status, reason and the stored response all come from
        // OKVResponseException.
        super(inKMIPResponse);
    }
}
