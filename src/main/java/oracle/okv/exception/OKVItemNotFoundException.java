package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not locate the
 * managed object specified in the request.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVItemNotFoundException extends OKVResponseException {

    /**
     * Creates a new instance of <code>OKVItemNotFoundException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVItemNotFoundException(OKVResponseImpl inKMIPResponse) {
        // The message comes from the response's status and reason; callers can read the full
        // response through getOKVResponse().
        super(inKMIPResponse);
    }
}
