package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if 
 * authentication of the supplied credentials was not successful.
 */
public class OKVAuthNotSuccessfulException extends OKVResponseException {

    /**
     * Creates a new instance of <code>OKVAuthNotSuccessfulException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVAuthNotSuccessfulException(OKVResponseImpl inKMIPResponse) {
        // The message text comes from the response's result status and reason in
        // OKVResponseException; pass a non-null response.
        super(inKMIPResponse);
    }
}
