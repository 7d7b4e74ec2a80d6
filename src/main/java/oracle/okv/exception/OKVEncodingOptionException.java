package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if 
 * there is an error with the encoding option of the supplied key block.
 * 
 * The information about the error is obtained from the OperationResult fields in this response.
 */
public class OKVEncodingOptionException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVEncodingOptionException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVEncodingOptionException(OKVResponseImpl inKMIPResponse) {
        // The response must be non-null, since its result status is read while the message is
        // being built.
        super(inKMIPResponse);
    }
}
