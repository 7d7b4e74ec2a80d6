package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if  it does not 
 * complete the requested operation because the referenced Managed Object or Managed Objects
 * have been archived to near-line storage.
 * <p>
 * The information about the exception is obtained from the OperationResult fields in this response.
 */
public class OKVObjectArchivedException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVObjectArchivedException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVObjectArchivedException(OKVResponseImpl inKMIPResponse) {
        // Requires a non-null response, since the parent reads its result status while composing
        // the message text.
        super(inKMIPResponse);
    }
}
