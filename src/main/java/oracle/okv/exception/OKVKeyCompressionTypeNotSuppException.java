package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not 
 * support the requested key compression type.
 */
public class OKVKeyCompressionTypeNotSuppException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVKeyCompressionTypeNotSuppException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVKeyCompressionTypeNotSuppException(OKVResponseImpl inKMIPResponse) {
        // The response must be non-null, since the parent reads its result status to build the
        // message.
        super(inKMIPResponse);
    }
}
