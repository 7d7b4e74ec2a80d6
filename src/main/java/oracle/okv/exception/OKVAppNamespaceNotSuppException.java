package oracle.okv.exception;

import oracle.okv.response.impl.OKVResponseImpl;

/**
 * This exception represents an error returned by the KMIP server's response if it does not support 
 * the namespace for the supplied credentials so the request could not be processed.
 */
public class OKVAppNamespaceNotSuppException extends OKVResponseException {
    
    /**
     * Creates a new instance of <code>OKVAppNamespaceNotSuppException</code> representing the KMIP response.
     * @param inKMIPResponse        the KMIP response received from the KMIP server
     */
    public OKVAppNamespaceNotSuppException(OKVResponseImpl inKMIPResponse) {
        // The response must not be null: the parent reads its status and reason to build the
        // message and keeps it for getOKVResponse().
        super(inKMIPResponse);
    }
}
