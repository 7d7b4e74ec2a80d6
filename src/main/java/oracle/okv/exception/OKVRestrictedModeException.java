package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it denied the
 * requested operation due to the KMIP server being in a Restricted Operation Mode.
 */
public class OKVRestrictedModeException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVRestrictedModeException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVRestrictedModeException(OKVResponseImpl inKMIPResponse) {
        // The parent handles the message and the stored response; a missing reason prints as
        // "Unavailable".
        super(inKMIPResponse);
    }
}
