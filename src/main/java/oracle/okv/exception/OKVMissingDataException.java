package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if the request did not 
 * supply a field that must be present for the requested operation to succeed.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVMissingDataException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVMissingDataException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVMissingDataException(OKVResponseImpl inKMIPResponse) {
        // Forwards the response. A missing result reason shows as "Unavailable" in the message
        // instead of causing a failure.
        super(inKMIPResponse);
    }
}
