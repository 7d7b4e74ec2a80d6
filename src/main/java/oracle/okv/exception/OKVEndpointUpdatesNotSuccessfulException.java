package oracle.okv.exception;

/**
 * This exception represents an error that occurs when endpoint updates are not successful.
 */
public class OKVEndpointUpdatesNotSuccessfulException extends OKVException {
    
    /**
     * Creates a new instance of <code>OKVEndpointUpdatesNotSuccessfulException</code>
     * with given message.
     *
     * @param msg the exception message
     */
    public OKVEndpointUpdatesNotSuccessfulException(String msg) {
        // Message only; no cause is attached.
        super(msg);
    }
    
    /**
     * Creates a new instance of <code>OKVEndpointUpdatesNotSuccessfulException</code> with message and cause.
     *
     * @param msg the exception message
     * @param ex the specific exception causing this exception
     */
    public OKVEndpointUpdatesNotSuccessfulException(String msg, Exception ex) {
        // Wraps the exception that made the update fail as the cause, so callers can inspect it
        // through getCause().
        super(msg, ex);
    }
}
