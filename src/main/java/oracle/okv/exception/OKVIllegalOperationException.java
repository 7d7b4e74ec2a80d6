package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it prevented the
 * requested operation from being carried out.
 */
public class OKVIllegalOperationException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVIllegalOperationException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVIllegalOperationException(OKVResponseImpl inKMIPResponse) {
        // Requires a non-null response; its status and reason become the exception message.
        super(inKMIPResponse);
    }
}
