package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response to the requested
 * operation being denied on the basis of user permissions.
 */
public class OKVPermissionDeniedException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVPermissionDeniedException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVPermissionDeniedException(OKVResponseImpl inKMIPResponse) {
        // Pass a non-null response; its status and reason become this exception's message.
        super(inKMIPResponse);
    }
}
