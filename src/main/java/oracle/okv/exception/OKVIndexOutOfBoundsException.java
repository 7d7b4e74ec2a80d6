package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if the
 * supplied attribute index does not exist for the requested attribute.
 */
public class OKVIndexOutOfBoundsException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVIndexOutOfBoundsException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVIndexOutOfBoundsException(OKVResponseImpl inKMIPResponse) {
        // The response is kept as it is and remains reachable through getOKVResponse() after the
        // exception is caught.
        super(inKMIPResponse);
    }
}
