package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not
 * allow the key to be retrieved from the supplied attribute name requested attribute.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVNotExtractableException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVNotExtractableException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVNotExtractableException(OKVResponseImpl inKMIPResponse) {
        // The response goes to the parent, which formats its status and reason and keeps it for
        // getOKVResponse().
        super(inKMIPResponse);
    }
}
