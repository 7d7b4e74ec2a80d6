package oracle.okv.exception;

/**
 * This exception represents an error that occurs when building a connection.
 *
 * The information about the exception is available in the message string.
 */
public class OKVConnectionException extends OKVException {
    /**
     * Creates a new instance of <code>OKVConnectionException</code> with given message.
     *
     * @param msg the exception message
     */
    public OKVConnectionException(String msg) {
        // Message only; getCause() stays null.
        super(msg);
    }
    
    /**
     * Creates a new instance of <code>OKVConnectionException</code> with message and cause.
     *
     * @param msg the exception message
     * @param ex the specific exception causing this exception
     */
    public OKVConnectionException(String msg, Exception ex) {
        // Use this form when wrapping a lower-level failure, so its stack trace stays available
        // through getCause().
        super(msg, ex);
    }
}
